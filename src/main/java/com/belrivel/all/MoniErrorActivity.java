/*
 * Shows the locally recorded wrongly answered practice questions in a list, lets the user answer
 * them again, scores the answers and updates each question's stored right and wrong counters.
 * onCreate calls initView first, which restores the saved scroll index and wires the position
 * buttons, then initTitleBar, then initListView, which loads the records, attaches the adapter and
 * wires the remaining controls. The listeners share the loaded list and the adapter's
 * XuanXiangHashMap, which holds the chosen options keyed by list position. The submit button
 * builds a score report in a dialog, and that dialog's positive button writes the counters on a
 * background thread through saveMonierror.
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

import com.belrivel.all.adapter.MoniErrorListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalMonipagerErrorDb;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.entities.LocalMonipagerError;
import com.belrivel.all.entities.MoniPagerItems;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoniErrorActivity extends Base2Activity {
    private final String tagString = "monierror";
    private HeadView headView;
    private ImageView image_last, image_btn_down, image_btn_top;
    private Button btn_next, btn_pre, btn_go, btn_submit;
    private TextView txt_empty_info;
    private ListView listView;
    private final LocalMonipagerErrorDb localMonipagerErrorDb = new LocalMonipagerErrorDb();
    private TextView text_position;
    private final MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
    /**
     * Static, so the value is shared by every instance of this activity; it is set only by readHis
     * at creation and is not changed by scrolling, which writes to preferences instead.
     */
    private static int historyIndex;
    private HisSharedPre hisSharedPre;
    private LinearLayout line_alldel;
    private Button btn_alldel;

    private void readHis() {
        hisSharedPre = new HisSharedPre(this);
        // Uses the same prefix-plus-tag key pair that the scroll listener in initListView passes
        // to Write.
        historyIndex = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.MoniErrorTag, AppConfig.MoniErrorTag);
    }

    /**
     * For each position whose selection list is non-empty, loads the question, compares its
     * standard answer with the chosen options and adds one to either the right or the error
     * counter of its record. A record with counts 0/1 or 1/0 is created when none exists. The map
     * must hold an entry for every index below list.size(), since get(i).size() is called without
     * a null check.
     */
    private void saveMonierror(List<LocalMonipagerError> list, HashMap<Integer, ArrayList<Integer>> XuanXiangHashMap) {
        if (list == null) return;
        if (list.size() <= 0) return;
        for (int i = 0; i < list.size(); i++) {
            if (XuanXiangHashMap.get(i).size() > 0) {
                //得到答案
                int monipageritem_id = list.get(i).getMonipageritem_id();

                MoniPagerItems moniPagerItems = moniPagerItemsDb.getModel(this, monipageritem_id);
                String biaozhun = moniPagerItems.getBiaozhunxuanxiang();
                // The question's own id serves both as the lookup key for its existing record and
                // as the monipageritem_id of the record written back.
                int id = moniPagerItems.getId();

                LocalMonipagerError errItem = localMonipagerErrorDb.getModel(this, id);

                // Unlike the submit handler, the standard answer here is compared without a
                // trailing comma being added, and the choices are joined with toString2 rather
                // than toString.
                boolean isgood = Common.isRight(biaozhun, Common.toString2(XuanXiangHashMap.get(i)));
                if (isgood) {
                    //记录成功次数+1
                    LocalMonipagerError localMonipagerError = new LocalMonipagerError();
                    localMonipagerError.setMonipageritem_id(id);
                    if (errItem != null) {
                        //update
                        localMonipagerError.setId(errItem.getId());
                        localMonipagerError.setRight_count(errItem.getRight_count() + 1);
                        localMonipagerError.setError_count(errItem.getError_count());
                        localMonipagerErrorDb.Update(this, localMonipagerError);
                    } else {
                        //save
                        localMonipagerError.setError_count(0);
                        localMonipagerError.setRight_count(1);
                        localMonipagerErrorDb.Save(this, localMonipagerError);
                    }

                } else {
                    //记录错误+1
                    LocalMonipagerError localMonipagerError = new LocalMonipagerError();
                    localMonipagerError.setMonipageritem_id(id);
                    if (errItem != null) {
                        //update
                        localMonipagerError.setId(errItem.getId());
                        localMonipagerError.setRight_count(errItem.getRight_count());
                        localMonipagerError.setError_count(errItem.getError_count() + 1);
                        localMonipagerErrorDb.Update(this, localMonipagerError);
                    } else {
                        //save
                        localMonipagerError.setError_count(1);
                        localMonipagerError.setRight_count(0);
                        localMonipagerErrorDb.Save(this, localMonipagerError);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListView, because the listeners set there use views found
        // in initView and the historyIndex that readHis sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monierror);
        initView();
        initTitleBar();
        initListView();
    }

    private void initView() {
        //读取历史记录
        readHis();
        //下方全部删除
        line_alldel = (LinearLayout) findViewById(R.id.line_alldel);
        btn_alldel = (Button) findViewById(R.id.btn_alldel);
        // Deletes every stored record and detaches the adapter; the list and adapter already
        // captured by the submit and scroll-button listeners still hold the old items.
        btn_alldel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localMonipagerErrorDb.Deleteall(view.getContext());
                //刷新
                listView.setAdapter(null);
            }
        });

        txt_empty_info = (TextView) findViewById(R.id.txt_empty_info);
        headView = (HeadView) findViewById(R.id.titlebar);
        text_position = (TextView) findViewById(R.id.text_position);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position text is the 1-based number of the first visible item, so passing it
                // unchanged as a 0-based index moves one item forward: showing 3 selects index 3,
                // the fourth item.
                String s = text_position.getText().toString().trim();
                int position = Integer.parseInt(s);
                listView.setSelection(position);
            }
        });
        btn_pre = (Button) findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = text_position.getText().toString().trim();
                int position = Integer.parseInt(s);
                // Subtracting 2 from the 1-based number moves one item back: showing 3 selects
                // index 1, the second item.
                listView.setSelection(position - 2);
            }
        });
        btn_go = (Button) findViewById(R.id.btn_go);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        image_last = (ImageView) findViewById(R.id.image_last);
        image_btn_down = (ImageView) findViewById(R.id.image_btn_down);
        image_btn_top = (ImageView) findViewById(R.id.image_btn_top);
        listView = (ListView) findViewById(R.id.listView);
        // Starts at 1 to match the 1-based numbering that the scroll listener writes.
        text_position.setText(String.valueOf(1));
        //跳转
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts the typed 1-based number to a 0-based index; a parse failure is
                // swallowed, leaving the list where it was.
                try {
                    String s = text_position.getText().toString();
                    int position = Integer.parseInt(s);
                    listView.setSelection(position - 1);
                } catch (Exception ex) {
                }
            }
        });
    }

    private void initTitleBar() {
        // Builds a title of the form "app name.current app name.error section name".
        StringBuilder title = new StringBuilder();
        title.append(getString(R.string.app_name));
        title.append(".");
        title.append(Common.getCurrentAppname(this));
        title.append(".");
        title.append(getString(R.string.moni_error));
        headView.setTitle(title.toString());
    }

    private void initListView() {
        // On a null or empty result the method returns after showing the empty notice, so the
        // item, scroll, submit, down, top and last-position listeners are never set and those
        // controls do nothing.
        final List<LocalMonipagerError> list = localMonipagerErrorDb.getListJustError(this);
        if (list == null) {
            txt_empty_info.setVisibility(View.VISIBLE);
            return;
        }
        if (list.size() == 0) {
            txt_empty_info.setVisibility(View.VISIBLE);
            return;
        }
        final MoniErrorListViewAdapter adapter = new MoniErrorListViewAdapter(list, this);
        listView.setAdapter(adapter);
        //定位到上次观看位置
        listView.setSelection(historyIndex);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            //长按触发
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Each long press toggles the delete-all bar; returning false reports the long
                // press as not consumed.
                if (line_alldel.getVisibility() == View.VISIBLE) {
                    line_alldel.setVisibility(View.GONE);
                } else {
                    line_alldel.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping item i brings the following item to the top.
                listView.setSelection(i + 1);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                         @Override
                                         public void onScrollStateChanged(AbsListView absListView, int i) {

                                         }

                                         @Override
                                         public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                             //标记下标
                                             text_position.setText(String.valueOf(firstVisibleItem + 1));
                                             // onScroll fires repeatedly while scrolling, so the
                                             // stored index keeps tracking the 0-based first
                                             // visible item that readHis restores next time.
                                             hisSharedPre.Write(AppApplication.Pre + AppConfig.MoniErrorTag, AppConfig.MoniErrorTag, firstVisibleItem);
                                         }
                                     }
        );
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = list.size();
                final HashMap<Integer, ArrayList<Integer>> pagerXuangxiangArr = adapter.XuanXiangHashMap;
                StringBuilder sb = new StringBuilder();
                // The scoring pass walks indices 0 to map size minus 1 and treats each as a list
                // position, counting only questions whose joined choices are non-empty.
                if (pagerXuangxiangArr.size() > 0) {
                    int rightcount = 0;
                    int errcount = 0;
                    for (int i = 0; i < pagerXuangxiangArr.size(); i++) {
                        if (!Common.toString(pagerXuangxiangArr.get(i)).equals("")) {
                            //字符串选项
                            String xuanxiang = Common.toString(pagerXuangxiangArr.get(i));
                            //得到标准选项的ID
                            int id = list.get(i).getMonipageritem_id();
                            //根据ID在MoniPagerItemsDb中查询
                            MoniPagerItems model = moniPagerItemsDb.getModel(view.getContext(), id);
                            String biaozhun = model.getBiaozhunxuanxiang();
                            // A standard answer containing no comma gets one appended before
                            // comparison, so single-option answers are checked in comma-separated
                            // form.
                            if (!biaozhun.contains(","))
                                biaozhun += ",";

                            //与标准选项对比是否相同
                            boolean results = Common.isRight(biaozhun, xuanxiang);
                            if (results) {
                                rightcount++;
                            } else {
                                errcount++;
                            }
                        }

                    }
                    // Integer division gives a whole score out of 100 over answered questions
                    // only: 2 right out of 3 answered gives 200 / 3 = 66.
                    int total = rightcount + errcount;
                    if (total != 0)
                        sb.append("你本次得分为：" + String.valueOf(rightcount * 100 / total) + " 分(100分制)\r\n");
                }


                // A second pass over the whole list appends one line per answered question,
                // showing its 1-based number, the choices and the standard answer as letters from
                // getABCDE, and a right or wrong mark.
                for (int i = 0; i < list.size(); i++) {
                    if (!Common.toString(pagerXuangxiangArr.get(i)).equals("")) {
                        //得到标准选项的ID
                        int id = list.get(i).getMonipageritem_id();
                        //根据ID在MoniPagerItemsDb中查询
                        MoniPagerItems model = moniPagerItemsDb.getModel(view.getContext(), id);
                        String biaozhun = model.getBiaozhunxuanxiang();
                        if (!biaozhun.contains(","))
                            biaozhun += ",";


                        sb.append("题号：" + String.valueOf(i + 1) + " ");

                        sb.append("您的选择:" + Common.getABCDE(pagerXuangxiangArr.get(i)) + " ");

                        sb.append(" 标准答案:" + Common.getABCDE(biaozhun));
                        //与标准选项对比是否相同
                        boolean results = Common.isRight(biaozhun, Common.toString(pagerXuangxiangArr.get(i)));
                        if (results)
                            sb.append("=>对√\r\n");
                        else
                            sb.append("=>错×\r\n");
                        sb.append("\n\r");
                    }
                }


                CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(view.getContext());
                builder.setMessage(sb.toString());
                // The positive button closes the dialog and hands the adapter's live selection map
                // to saveMonierror on a new thread, keeping the database writes off the UI thread.
                builder.setPositiveButton("生成错题", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                saveMonierror(list, pagerXuangxiangArr);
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
        //向下
        image_btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCount is one past the last index, which scrolls to the end of the list.
                listView.setSelection(adapter.getCount());
            }
        });
        //向上
        image_btn_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.setSelection(0);
            }
        });
        //上次位置
        image_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to the index read at creation, not to the latest scroll position.
                listView.setSelection(historyIndex);
            }
        });

    }
}
