/*
 * Lists every locally stored answer record as a practice set and lets the user answer the
 * questions again. onCreate runs initView, initTitleBar and initListView in that order, and
 * initListView relies on the views and the HisSharedPre that initView sets up. Scrolling saves the
 * first visible row, and the next opening reads it back into HIS to restore the scroll position.
 * Submitting scores each answered question against the standard answer from TikuDb and shows a
 * report. The report's positive button starts a background thread that adds one right or wrong
 * count per answered question in LocalUserTestDb.
 */
package com.belrivel.all;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivel.all.adapter.TikuErrorListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalUserTestDb;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.entities.LocalUserTest;
import com.belrivel.all.entities.Tiku;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TikuErrorActivity extends Base2Activity {
    /**
     * Source of the rows shown here, and also where saveTikuerror writes its right and wrong
     * counters, so a save changes what this screen lists the next time it opens.
     */
    private final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
    private TextView text_position;
    private LinearLayout  line_alldel;
    private Button  btn_alldel;
    private ListView listView;
    private TextView txt_empty_info;
    private ImageView image_btn_top;
    private ImageView image_btn_down;
    private ImageView image_last;
    private HeadView headView;
    private Button btn_submit;
    private HisSharedPre hisSharedPre;
    /**
     * Static, so every instance of this activity in the process shares it. readHis sets it once,
     * and onScroll does not update it, so it keeps the position that was saved before this screen
     * opened.
     */
    private static int HIS = 0;// 历史位置
    private Button btn_go;
    private final TikuDb tikuDb = new TikuDb();
    private Button btn_next;
    private Button btn_pre;
    private final String tagString = "tikuerror";

    /**
     * Must run before initListView, because initListView scrolls to HIS and its scroll listener
     * writes through hisSharedPre; both are set here.
     */
    private void readHis() {
        hisSharedPre = new HisSharedPre(TikuErrorActivity.this);
        HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.TikuErrorTag,
                AppConfig.TikuErrorTag);
    }


    /**
     * Walks the rows by index, so entry i of the answer map must belong to row i. A null or empty
     * row list returns at once. A row whose answer list is empty is skipped, so its counters stay
     * as they are.
     */
    private void saveTikuerror(Context context, List<LocalUserTest> pagerShiTiModels, HashMap<Integer, ArrayList<Integer>> xuanxiang) {
        if (pagerShiTiModels == null) {
            return;
        }
        if (pagerShiTiModels.size() <= 0) {
            return;
        }
        for (int i = 0; i < pagerShiTiModels.size(); i++) {
            if (xuanxiang.get(i).size() > 0) {
                int tid = pagerShiTiModels.get(i).getT_id();
                Tiku tiku = tikuDb.getTiku(context, tid);
                // Looks up the existing counter record by the question's id, and a null result
                // means a new record is saved.
                LocalUserTest modelTikuerror = localUserTestDb.getModel(context, tiku.getId());

                // Compares with Common.toString2 and the stored standard answer as it is, without
                // the trailing comma that the submit handler adds before its own comparison.
                if (Common.isRight(tiku.getBiaozhunxuanxiang(), Common.toString2(xuanxiang.get(i)))) {
                    LocalUserTest localUser = new LocalUserTest();
                    localUser.setT_id(tiku.getId());
                    // Keeping the old id makes Update replace the existing record. For example, a
                    // record with 2 right and 3 wrong becomes 3 right and 3 wrong after a correct
                    // answer.
                    if (modelTikuerror != null) {
                        localUser.setId(modelTikuerror.getId());
                        localUser.setRight_count(modelTikuerror.getRight_count() + 1);
                        localUser.setError_count(modelTikuerror.getError_count());
                        localUserTestDb.Update(TikuErrorActivity.this, localUser);
                    } else {
                        localUser.setError_count(0);
                        localUser.setRight_count(1);
                        localUserTestDb.Save(TikuErrorActivity.this, localUser);
                    }
                } else {
                    //错误
                    LocalUserTest localUser = new LocalUserTest();
                    localUser.setT_id(tiku.getId());
                    // A wrong answer adds one only to error_count. For example, 2 right and 3
                    // wrong becomes 2 right and 4 wrong, and a question seen for the first time is
                    // saved with 0 right and 1 wrong.
                    if (modelTikuerror != null) {
                        localUser.setId(modelTikuerror.getId());
                        localUser.setRight_count(modelTikuerror.getRight_count());
                        localUser.setError_count(modelTikuerror.getError_count() + 1);
                        localUserTestDb.Update(TikuErrorActivity.this, localUser);
                    } else {
                        localUser.setError_count(1);
                        localUser.setRight_count(0);
                        localUserTestDb.Save(TikuErrorActivity.this, localUser);
                    }
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tikuerror);
        initView();
        initTitleBar();
        initListView();
    }

    private void initView() {
        readHis();
        line_alldel = findViewById(R.id.line_alldel);
        btn_alldel= findViewById(R.id.btn_alldel);
        // Deletes every record from LocalUserTestDb and detaches the adapter, so the list goes
        // blank. txt_empty_info stays as it was.
        btn_alldel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localUserTestDb.Deleteall(v.getContext());
                listView.setAdapter(null);
            }
        });
        txt_empty_info = findViewById(R.id.txt_empty_info);
        headView = findViewById(R.id.titlebar);
        text_position = findViewById(R.id.text_position);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is 1-based while setSelection is 0-based, so reusing the number moves
                // one row forward. A label of 5 selects index 5, the sixth row. Empty or
                // non-numeric input is ignored, here and in previous.
                int position;
                try {
                    position = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                listView.setSelection(position);
            }
        });
        btn_pre = findViewById(R.id.btn_pre);
        // Subtracts 2 to turn the 1-based label into the index of the row before it. A label of 5
        // selects index 3, the fourth row.
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position;
                try {
                    position = Integer.parseInt(text_position.getText().toString().trim()) - 2;
                } catch (NumberFormatException e) {
                    return;
                }
                listView.setSelection(position);
            }
        });
        btn_go = findViewById(R.id.btn_go);
        btn_submit = findViewById(R.id.btn_submit);
        image_last = findViewById(R.id.image_last);
        image_btn_down = findViewById(R.id.image_btn_down);
        image_btn_top = findViewById(R.id.image_btn_top);
        listView = findViewById(R.id.listView);
        // Starts the label at 1 until the first onScroll call replaces it with the real first
        // visible row.
        text_position.setText(String.valueOf(1));
        // Moves to the row the label shows, using label minus 1 as the index. Any exception,
        // including non-numeric input, is caught and the click does nothing.
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = Integer.parseInt(text_position.getText().toString());
                    listView.setSelection(position - 1);
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Builds the title as app name, a dot, the current app name from Common, a dot, then the
     * error-list label.
     */
    private void initTitleBar() {
        String title = getString(R.string.app_name);
        String appname = Common.getCurrentAppname(TikuErrorActivity.this);
        title += "." + appname + ".";
        title += getString(R.string.error_tiku);
        headView.setTitle(title);
    }

    /**
     * With no records, it shows the empty message and returns before any adapter or listener is
     * set. The submit, top, bottom and last buttons then have no click handlers on this screen.
     */
    private void initListView() {
        List<LocalUserTest> list = localUserTestDb.getList(this);
        if (list == null) {
            txt_empty_info.setVisibility(View.VISIBLE);
            return;
        }
        if (list.size() == 0) {
            txt_empty_info.setVisibility(View.VISIBLE);
            return;
        }
        TikuErrorListViewAdapter adapter = new TikuErrorListViewAdapter(list, this);
        listView.setAdapter(adapter);
        // Restores the position saved by an earlier onScroll.
        listView.setSelection(HIS);
        //设置长按删除
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Each long press shows the delete-all bar if it is hidden and hides it if it is
            // shown. Returning false reports the long press as not handled.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(line_alldel.getVisibility()==View.VISIBLE){
                    line_alldel.setVisibility(View.GONE);
                }else {
                    line_alldel.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row scrolls so the next row sits at the top.
                listView.setSelection(position + 1);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on every scroll callback. It keeps the label 1-based and writes the
                // 0-based first visible index to preferences, which readHis reads the next time
                // the screen opens.
                text_position.setText(String.valueOf(firstVisibleItem + 1));
                hisSharedPre.Write(AppApplication.Pre + AppConfig.TikuErrorTag, AppConfig.TikuErrorTag, firstVisibleItem);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Reads the answers from the adapter's map, which is keyed by row index. Only
                // questions with a non-empty selection count toward the score and appear in the
                // report.
                int sum = list.size();
                final HashMap<Integer, ArrayList<Integer>> xuanxiang = adapter.XuanXiangHashMap;
                int dui = 0;
                int cuo = 0;
                for (int i = 0; i < xuanxiang.size(); i++) {
                    if (!Common.toString(xuanxiang.get(i)).equals("")) {
                        String selected = Common.toString(xuanxiang.get(i));
                        int tid = list.get(i).getT_id();
                        Tiku tiku = tikuDb.getTiku(v.getContext(), tid);
                        String biaozhun = tiku.getBiaozhunxuanxiang();
                        // A standard answer with no comma gets one appended before it is compared
                        // and shown in the report.
                        if (!biaozhun.contains(",")) {
                            biaozhun += ",";
                        }
                        if (Common.isRight(biaozhun, selected)) {
                            dui += 1;
                        } else {
                            cuo += 1;
                        }
                    }
                }
                int cunzai=cuo+dui;
                String result="";
                if(cunzai!=0){
                    // Integer percentage of the answered questions that are right, rounded down.
                    // For example, 2 right and 1 wrong gives 200 / 3 = 66. With nothing answered
                    // the score line is left out, so there is no division by zero.
                    result="你本次得分为："+String.valueOf(dui*100/(dui+cuo))+" 分(100分制)\r\n";
                }
                // Makes a second pass over the rows and rebuilds each standard answer to write one
                // report line per answered question, with its 1-based number, both answers as
                // letters and a right or wrong mark.
                for (int i = 0; i < list.size(); i++) {
                    if (!Common.toString(xuanxiang.get(i)).equals("")) {
                        int tid = list.get(i).getT_id();
                        Tiku tiku = tikuDb.getTiku(v.getContext(), tid);
                        String biaozhun = tiku.getBiaozhunxuanxiang();
                        if (!biaozhun.contains(",")) {
                            biaozhun += ",";
                        }
                        result += "题号：" + String.valueOf(i + 1) + " ";
                        result += "您的选择:" + Common.getABCDE(xuanxiang.get(i)) + " ";
                        result += " 标准答案:" + Common.getABCDE(biaozhun) ;
                        if(Common.isRight(biaozhun, Common.toString(xuanxiang.get(i)))){
                            result+="=>对√\r\n";
                        }else {
                            result+="=>错×\r\n";
                        }
                        result+="\n\r";
                    }
                }
                CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(v.getContext());
                builder.setMessage(result);
                builder.setPositiveButton("生成错题", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Runs on a separate thread because each answered question needs a
                        // database read and a write. The dialog closes first, so nothing waits for
                        // the save to finish. The thread gets a copy of the rows and answers taken
                        // here, and one save runs at a time.
                        final List<LocalUserTest> list_copy = new ArrayList<LocalUserTest>(list);
                        final HashMap<Integer, ArrayList<Integer>> xuanxiang_copy = Common.copyXuanxiang(xuanxiang);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (LocalUserTestDb.class) {
                                    saveTikuerror(v.getContext(), list_copy, xuanxiang_copy);
                                }
                            }
                        }).start();

                    }
                });

                builder.setNegativeButton("关闭",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();


            }
        });
        image_btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row count, which is one past the last index, to scroll to the end of
                // the list.
                listView.setSelection(adapter.getCount());
            }
        });
        image_btn_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });
        image_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the position stored when the screen opened, not to the latest
                // scroll position.
                listView.setSelection(HIS);
            }
        });

    }
}
