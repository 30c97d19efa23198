/*
 * Lists the questions the user has marked, taken from LocalTikuTagDb, as a practice set that can
 * be answered again. Setup runs initView, initTitleBar and then initListView, and initListView
 * depends on the views and the HisSharedPre from initView. Scrolling stores the first visible row
 * under the mark tag, and the next opening restores it through HIS. Submitting scores the answered
 * rows against TikuDb and shows a report. Choosing to save on that report updates the right and
 * wrong counters in LocalUserTestDb, the same store that the error list screen reads.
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

import com.belrivel.all.adapter.TikuMarkListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalTikuTagDb;
import com.belrivel.all.db.LocalUserTestDb;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.entities.LocalTikuTag;
import com.belrivel.all.entities.LocalUserTest;
import com.belrivel.all.entities.Tiku;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TikuMarkActivity extends Base2Activity {
    /**
     * Holds the marked questions that this screen lists, and delete-all clears it.
     */
    private  final LocalTikuTagDb localTikuTagDb=new LocalTikuTagDb();
    /**
     * Only written by saveTikuerror, so the results of answering marked questions add to the same
     * right and wrong counters as other practice.
     */
    private  final LocalUserTestDb localUserTestDb=new LocalUserTestDb();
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
     * Static and shared by all instances of this activity. readHis fills it once, so the last
     * button returns to the position that was saved before this screen opened.
     */
    private static int HIS = 0;// 历史位置
    private Button btn_go;
    private final TikuDb tikuDb=new TikuDb();
    private Button btn_next;
    private Button btn_pre;
    private final String tagString = "tikumark";

    private void readHis() {
        hisSharedPre = new HisSharedPre(TikuMarkActivity.this);
        // Uses the mark tag as the key, so this screen's saved position is separate from the error
        // list's.
        HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.TikuMarkTag,
                AppConfig.TikuMarkTag);
    }


    /**
     * Takes the marked rows but stores its results as LocalUserTest counter records keyed by
     * question id. Entry i of the answer map must match row i, and rows with an empty answer list
     * are skipped.
     */
    private void saveTikuerror(Context context, List<LocalTikuTag> pagerShiTiModels, HashMap<Integer, ArrayList<Integer>> xuanxiang) {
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
                LocalUserTest modelTikuerror = localUserTestDb.getModel(context, tiku.getId());

                // Uses the standard answer without the trailing comma that the submit handler
                // appends, and builds the chosen options with Common.toString2.
                if (Common.isRight(tiku.getBiaozhunxuanxiang(), Common.toString2(xuanxiang.get(i)))) {
                    LocalUserTest localUser = new LocalUserTest();
                    localUser.setT_id(tiku.getId());
                    // An existing record keeps its id, so Update replaces it with one more right
                    // answer. A new record starts at 1 right and 0 wrong.
                    if (modelTikuerror != null) {
                        localUser.setId(modelTikuerror.getId());
                        localUser.setRight_count(modelTikuerror.getRight_count() + 1);
                        localUser.setError_count(modelTikuerror.getError_count());
                        localUserTestDb.Update(TikuMarkActivity.this, localUser);
                    } else {
                        localUser.setError_count(0);
                        localUser.setRight_count(1);
                        localUserTestDb.Save(TikuMarkActivity.this, localUser);
                    }
                } else {
                    //错误
                    LocalUserTest localUser = new LocalUserTest();
                    localUser.setT_id(tiku.getId());
                    // For a wrong answer, only error_count changes. For example, 0 right and 2
                    // wrong becomes 0 right and 3 wrong.
                    if (modelTikuerror != null) {
                        localUser.setId(modelTikuerror.getId());
                        localUser.setRight_count(modelTikuerror.getRight_count());
                        localUser.setError_count(modelTikuerror.getError_count() + 1);
                        localUserTestDb.Update(TikuMarkActivity.this, localUser);
                    } else {
                        localUser.setError_count(1);
                        localUser.setRight_count(0);
                        localUserTestDb.Save(TikuMarkActivity.this, localUser);
                    }
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tikumark);
        initView();
        initTitleBar();
        initListView();
    }

    private void initView() {
        readHis();
        txt_empty_info = findViewById(R.id.txt_empty_info);
        headView = findViewById(R.id.titlebar);
        text_position = findViewById(R.id.text_position);
        line_alldel = findViewById(R.id.line_alldel);
        btn_alldel= findViewById(R.id.btn_alldel);
        // Clears every stored mark and detaches the adapter. The counter records in
        // LocalUserTestDb are left untouched.
        btn_alldel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localTikuTagDb.Deleteall(v.getContext());
                listView.setAdapter(null);
            }
        });
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the 1-based label directly as a 0-based index, which moves one row forward.
                // A label of 3 selects index 3, the fourth row.
                int position = Integer.parseInt(text_position.getText().toString().trim());
                listView.setSelection(position);
            }
        });
        btn_pre = findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label minus 2 is the row before the one shown. A label of 3 selects index 1, the
                // second row.
                int position = Integer.parseInt(text_position.getText().toString().trim()) - 2;
                listView.setSelection(position);
            }
        });
        btn_go = findViewById(R.id.btn_go);
        btn_submit = findViewById(R.id.btn_submit);
        image_last = findViewById(R.id.image_last);
        image_btn_down = findViewById(R.id.image_btn_down);
        image_btn_top = findViewById(R.id.image_btn_top);
        listView = findViewById(R.id.listView);
        text_position.setText(String.valueOf(1));
        // Label minus 1 selects the row shown, and any parse failure is swallowed.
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
     * Ends the title with the mark label instead of the error label.
     */
    private void initTitleBar() {
        String title = getString(R.string.app_name);
        String appname = Common.getCurrentAppname(TikuMarkActivity.this);
        title += "." + appname + ".";
        title += getString(R.string.mymark);
        headView.setTitle(title);
    }

    /**
     * An empty or null list shows the empty message and returns, so the submit and jump buttons
     * are never wired here.
     */
    private void initListView() {
        List<LocalTikuTag> list = localTikuTagDb.getList(this);
        if (list == null) {
            txt_empty_info.setVisibility(View.VISIBLE);
            return;
        }
        if (list.size() == 0) {
            txt_empty_info.setVisibility(View.VISIBLE);
            return;
        }
        TikuMarkListViewAdapter adapter = new TikuMarkListViewAdapter(list, this);
        listView.setAdapter(adapter);
        listView.setSelection(HIS);
        // Each long press toggles whether the delete-all bar is shown.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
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
                // Scrolls one row past the row that was tapped.
                listView.setSelection(position + 1);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the first visible row as a 1-based number and saves its 0-based index
                // under the mark tag.
                text_position.setText(String.valueOf(firstVisibleItem + 1));
                hisSharedPre.Write(AppApplication.Pre + AppConfig.TikuMarkTag, AppConfig.TikuMarkTag, firstVisibleItem);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int sum = list.size();
                // The adapter's map, keyed by row index, holds the chosen options. Rows with an
                // empty selection are left out of both the score and the report.
                final HashMap<Integer, ArrayList<Integer>> xuanxiang = adapter.XuanXiangHashMap;
                int dui = 0;
                int cuo = 0;
                for (int i = 0; i < xuanxiang.size(); i++) {
                    if (!Common.toString(xuanxiang.get(i)).equals("")) {
                        String selected = Common.toString(xuanxiang.get(i));
                        int tid = list.get(i).getT_id();
                        Tiku tiku = tikuDb.getTiku(v.getContext(), tid);
                        String biaozhun = tiku.getBiaozhunxuanxiang();
                        // Appends a comma to a standard answer that has none before the
                        // comparison.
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
                    // Right answers times 100, divided by the answered count with integer
                    // division. For example, 3 right and 1 wrong gives 300 / 4 = 75.
                    result="你本次得分为："+String.valueOf(dui*100/(dui+cuo))+" 分(100分制)\r\n";
                }
                // Writes one line per answered row with its 1-based number, the chosen and
                // standard answers as letters, and a right or wrong mark, with a blank line after
                // each.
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
                        // The save runs on a new thread after the dialog closes. It uses the same
                        // list and answer map that were used for scoring.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                saveTikuerror(v.getContext(), list, xuanxiang);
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
                // The row count is one past the last index, and it is used to jump to the end.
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
                listView.setSelection(HIS);
            }
        });

    }
}
