/*
 * Lists the question rows stored in LocalMonipagerTagDb, lets the user answer them and jump around
 * by position, and on submit scores the answered ones and can record right and wrong counts per
 * question. onCreate wires the views first, then the title, then the list; the list step hands the
 * rows to MoniMarkListViewAdapter, whose XuanXiangHashMap holds the user's choices keyed by row
 * index. Scrolling writes the first visible row to HisSharedPre, and the next launch reads it back
 * into HIS. The dialog's first button passes a copy of the choices to saveMonierror on a worker
 * thread, which updates the counters in LocalMonipagerErrorDb.
 */
package com.belrivel.all;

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

import com.belrivel.all.adapter.MoniMarkListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalMonipagerErrorDb;
import com.belrivel.all.db.LocalMonipagerTagDb;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.entities.LocalMonipagerError;
import com.belrivel.all.entities.LocalMonipagerTag;
import com.belrivel.all.entities.MoniPagerItems;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoniMarkActivity extends Base2Activity {
    /**
     * Restored list position, set only in readHis, so it keeps the value read at launch even while
     * scrolling writes newer values to preferences.
     */
    private static int HIS = 0;
    private HeadView headView;
    private HisSharedPre hisSharedPre;
    private final String tagString = "monimark";
    private final LocalMonipagerTagDb localMonipagerTagDb = new LocalMonipagerTagDb();
    private final MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
    private final LocalMonipagerErrorDb localMonipagerErrorDb = new LocalMonipagerErrorDb();
    private TextView text_position;
    private Button btn_next;
    private Button btn_pre;
    private Button btn_go;
    private TextView txt_empty_info;
    private Button btn_submit;
    private Button btn_alldel;
    private ListView listView;
    private ImageView image_last;
    private ImageView image_btn_down;
    private ImageView image_btn_top;

    private LinearLayout line_alldel;

    /**
     * Uses the same preference key and tag that onScroll writes, so the first visible row from the
     * last session becomes the starting selection.
     */
    private void readHis() {
        hisSharedPre = new HisSharedPre(this);
        HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.MoniMarkTag, AppConfig.MoniMarkTag);
    }

    /**
     * Walks the rows by index and uses the same index as the key into the answers map, so the map
     * must be keyed 0..n-1 in row order; rows with no chosen option are skipped.
     */
    private void saveMonierror(List<LocalMonipagerTag> list, HashMap<Integer, ArrayList<Integer>> pagerXuangxiangArr) {
        if (list == null)
            return;
        if (list.size() <= 0)
            return;
        for (int i = 0; i < list.size(); i++) {
            if (pagerXuangxiangArr.get(i).size() > 0) {
                int monipageritem_id = list.get(i).getMonipageritem_id();
                // The row only holds the question id; the question itself is loaded to get its
                // standard answer, and its own id becomes the key for the counter row.
                MoniPagerItems model = moniPagerItemsDb.getModel(this, monipageritem_id);
                int itemId = model.getId();
                LocalMonipagerError errItem = localMonipagerErrorDb.getModel(this, itemId);
                // A correct answer bumps right_count and an incorrect one bumps error_count, while
                // the other count is carried over unchanged.
                if (Common.isRight(model.getBiaozhunxuanxiang(), Common.toString2(pagerXuangxiangArr.get(i)))) {
                    LocalMonipagerError lerror = new LocalMonipagerError();
                    lerror.setMonipageritem_id(itemId);
                    // An existing counter row is updated in place by reusing its id; otherwise a
                    // new row starts at 1 right and 0 wrong.
                    if (errItem != null) {
                        lerror.setId(errItem.getId());
                        lerror.setRight_count(errItem.getRight_count() + 1);
                        lerror.setError_count(errItem.getError_count());
                        localMonipagerErrorDb.Update(this, lerror);
                    } else {
                        lerror.setError_count(0);
                        lerror.setRight_count(1);
                        localMonipagerErrorDb.Save(this, lerror);
                    }
                } else {
                    LocalMonipagerError lerror = new LocalMonipagerError();
                    lerror.setMonipageritem_id(itemId);
                    // Same update-or-insert pattern as the correct branch, with the wrong count
                    // incremented instead.
                    if (errItem != null) {
                        lerror.setId(errItem.getId());
                        lerror.setRight_count(errItem.getRight_count());
                        lerror.setError_count(errItem.getError_count() + 1);
                        localMonipagerErrorDb.Update(this, lerror);
                    } else {
                        lerror.setError_count(1);
                        lerror.setRight_count(0);
                        localMonipagerErrorDb.Save(this, lerror);
                    }

                }
            }

        }
    }

    /**
     * The order matters: initTitleBar needs headView and initListView needs listView,
     * txt_empty_info and the buttons, all of which initView looks up first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monimark);
        initView();
        initTitleBar();
        initListView();
    }

    private void initView() {
        // Runs before the list is built so that HIS is ready for the initial setSelection in
        // initListView.
        readHis();
        line_alldel = (LinearLayout)findViewById(R.id.line_alldel);
        btn_alldel = (Button)findViewById(R.id.btn_alldel);
        btn_alldel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Removes every stored row and detaches the adapter, so the list goes blank while
               // the list captured in initListView stays in memory for the other listeners.
               localMonipagerTagDb.Deleteall(view.getContext());
               listView.setAdapter(null);
            }
        });
        txt_empty_info = (TextView) findViewById(R.id.txt_empty_info);
        headView = (HeadView) findViewById(R.id.titlebar);
        text_position = (TextView)findViewById(R.id.text_position);
        btn_go = (Button)findViewById(R.id.btn_go);
        btn_submit = (Button)findViewById(R.id.btn_submit);
        image_last = (ImageView)findViewById(R.id.image_last);
        image_btn_down = (ImageView)findViewById(R.id.image_btn_down);
        image_btn_top = (ImageView)findViewById(R.id.image_btn_top);
        listView = (ListView)findViewById(R.id.listView);
        // The position box is 1-based, matching onScroll, which writes firstVisibleItem + 1.
        text_position.setText(String.valueOf(1));
        btn_next = (Button)findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position;
                try {
                    position = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Since the box shows the 0-based index plus one, passing its value as-is moves
                // one row down; for example, a box showing 5 means index 4 is on top, and
                // setSelection(5) puts the sixth row on top.
                listView.setSelection(position);
            }
        });
        btn_pre = (Button)findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position;
                try {
                    position = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Subtracting 2 moves one row up: a box showing 5 (index 4) selects index 3, the
                // fourth row.
                listView.setSelection(position -2);
            }
        });
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Here the typed number is converted back to a 0-based index, so typing 5
                    // shows the fifth row; unlike the other buttons the text is not trimmed, and
                    // any parse failure is silently ignored.
                    int position = Integer.parseInt(text_position.getText().toString());
                    listView.setSelection(position -1);
                }catch (Exception ex){

                }
            }
        });


    }

    /**
     * Builds a title of three parts joined by dots: the app name, the name returned by
     * Common.getCurrentAppname, and the moni_tag string.
     */
    private void initTitleBar() {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.app_name) + ".");
        sb.append(Common.getCurrentAppname(this) + ".");
        sb.append(getString(R.string.moni_tag));
        headView.setTitle(sb.toString());
    }

    /**
     * On a null or empty result only the empty-state text is shown and no adapter or listener is
     * attached, so the submit and jump controls then do nothing.
     */
    private void initListView() {
        final List<LocalMonipagerTag> list = localMonipagerTagDb.getList(this);
        if (list == null) {
            txt_empty_info.setVisibility(View.VISIBLE);
            return;
        }
        if (list.size() == 0) {
            txt_empty_info.setVisibility(View.VISIBLE);
            return;
        }
        final MoniMarkListViewAdapter adapter = new MoniMarkListViewAdapter(list, MoniMarkActivity.this);
        listView.setAdapter(adapter);
        // Restores the row saved by the last session; on first use this is whatever ShowIndex
        // returns for a missing entry.
        listView.setSelection(HIS);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A long press toggles the delete-all bar rather than acting on the pressed row.
                if (line_alldel.getVisibility()==View.VISIBLE){
                    line_alldel.setVisibility(View.GONE);
                }else {
                    line_alldel.setVisibility(View.VISIBLE);
                }
                // Consumed, so no item click follows the long press.
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a row moves the list so that the next row, index i+1, is on top.
                listView.setSelection(i+1);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                text_position.setText(String.valueOf(firstVisibleItem + 1));
                // Saves on every scroll callback, so the stored position always tracks the current
                // top row.
                hisSharedPre.Write(AppApplication.Pre + AppConfig.MoniMarkTag, AppConfig.MoniMarkTag, firstVisibleItem);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String info = "";
                // 获取用户选择的数据
                HashMap<Integer, ArrayList<Integer>> pagerXuangxiangArr = adapter.XuanXiangHashMap;
                // 记录正确数和错误数
                int size_dui = 0;
                int size_cuo = 0;
                // The bound is the size of the answers map, so this loop assumes the adapter
                // filled keys 0..size-1; an empty string from Common.toString marks an unanswered
                // question, which counts toward neither total.
                for (int i = 0; i < pagerXuangxiangArr.size(); i++) {
                    String xuanxiang = Common.toString(pagerXuangxiangArr.get(i));
                    if (!xuanxiang.equals("")) {
                        int monipageritem_id = list.get(i).getMonipageritem_id();
                        MoniPagerItems moniPagerItems = moniPagerItemsDb.getModel(view.getContext(), monipageritem_id);
                        String biaozhunxuanxiang = moniPagerItems.getBiaozhunxuanxiang();
                        // A single standard answer gets a trailing comma before comparison, so "2"
                        // becomes "2," to match the comma-joined form used for the user's choices.
                        if (!biaozhunxuanxiang.contains(","))
                            biaozhunxuanxiang += ",";
                        if (Common.isRight(biaozhunxuanxiang, xuanxiang)) {
                            size_dui++;
                        } else {
                            size_cuo++;
                        }
                    }

                }
                // Only answered questions form the denominator, and integer division truncates: 7
                // right out of 9 answered gives 700 / 9 = 77.
                int size = size_dui + size_cuo;
                if (size != 0) {
                    info = "你本次得分为：" + String.valueOf((size_dui * 100 / size)) + " 分(100分制)\r\n";
                }
                // The second pass runs over the list's size and appends, for each answered
                // question, its 1-based number, the chosen letters, the standard letters and a
                // right or wrong mark.
                for (int i = 0; i < list.size(); i++) {
                    String xuanxiang = Common.toString(pagerXuangxiangArr.get(i));
                    if (!xuanxiang.equals("")) {
                        int monipageritem_id = list.get(i).getMonipageritem_id();
                        MoniPagerItems moniPagerItems = moniPagerItemsDb.getModel(view.getContext(), monipageritem_id);
                        String biaozhunxuanxiang = moniPagerItems.getBiaozhunxuanxiang();
                        if (!biaozhunxuanxiang.contains(","))
                            biaozhunxuanxiang += ",";
                        info += "题号：" + String.valueOf((i + 1)) + " ";
                        info += "您的选择:" + Common.getABCDE(pagerXuangxiangArr.get(i)) + " ";
                        info += " 标准答案:" + Common.getABCDE(biaozhunxuanxiang);
                        if (Common.isRight(biaozhunxuanxiang, Common.toString(pagerXuangxiangArr.get(i)))) {
                            info += "=>对√\r\n";
                        } else {
                            info += "=>错×\r\n";
                        }
                        info += "\n\r";
                    }


                }

                CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(view.getContext());
                builder.setMessage(info);
                builder.setPositiveButton("生成错题", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The counts are written on a worker thread after the dialog is dismissed,
                        // so database work does not block the UI thread. The thread gets a copy of
                        // the answers taken here, and one save runs at a time.
                        final HashMap<Integer, ArrayList<Integer>> xuanxiang = Common.copyXuanxiang(pagerXuangxiangArr);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (LocalMonipagerErrorDb.class) {
                                    saveMonierror(list, xuanxiang);
                                }
                            }
                        }).start();

                    }
                });
                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });
        image_btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row count, one past the last index, to scroll to the end of the list.
                listView.setSelection(adapter.getCount());

            }
        });
        image_btn_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.setSelection(0);

            }
        });
        image_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the position read at launch, not the latest scroll position, because
                // HIS is never reassigned after readHis.
                listView.setSelection(HIS);

            }
        });
    }
}
