/*
 * Builds a short random practice set from three question tables, shows it in a list the user can
 * step through, and offers score and analysis buttons in the title bar. initView picks the
 * question ids, counts this visit in HisSharedPre, and then either blocks an unregistered user who
 * has reached AppConfig.MaxRandN or binds the list. The chosen list is kept in
 * AppApplication.RandomPagerTimu_List10, so a recreated screen shows the same questions until redo
 * clears it. The title-bar buttons read AppApplication.RandomPagerItems10 and
 * RandomPagerXuangxiangArr10, which this class only reads or clears, so those fields must be set
 * before either button is pressed.
 */
package com.belrivel.all;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belrivel.all.adapter.RandomPagerActivityListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.MyString;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.db.MyStrDecode;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.RandomPagerItem;
import com.belrivel.all.entities.RandomPagerTimu;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TikuTenActivity extends Base2Activity {
    private EditText text_position;
    private HeadView headView;
    private Button btn_next, btn_pre, btn_go, btn_submit, btn_redo;

    private ListView listView1;
    private List<RandomPagerTimu> list = new ArrayList<RandomPagerTimu>();
    /**
     * zhenti_n and moni_n ask for one id from each of those tables. tiku_n starts at 1 and grows
     * by one for each of them that is skipped, so three ids are requested in every case: 1+1+1,
     * 0+1+2, 1+0+2 or 0+0+3.
     */
    private final int zhenti_n = 1;
    private final int moni_n = 1;
    private int tiku_n = 1;


    private final TikuDb tikuDb = new TikuDb();
    private final MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
    private final ZhentiPagerItemsDb zhentiPagerItemsDb = new ZhentiPagerItemsDb();

    /**
     * Each RandomPagerTimu carries one of these tags so later code can tell which table its id
     * belongs to.
     */
    private final String tiku_from_tag = AppConfig.TikuTag;
    private final String moni_from_tag = AppConfig.MoniTag;
    private final String zhenti_from_tag = AppConfig.ZhentiTag;

    /**
     * The analysis dialog is built on the first press and the same object is shown again on later
     * presses of this screen.
     */
    private CustomScrollDialog dialog_jiexi;
    /**
     * Set true after the analysis dialog is first built; it selects between building and
     * re-showing dialog_jiexi.
     */
    private Boolean jiexi_start = false;

    private HisSharedPre hisSharedPre;
    /**
     * Holds the visit count read in initView. Because it is static, every instance of this screen
     * shares it.
     */
    private static int HIS = 0;
    private CustomDialog customDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_randompager);
        // initView must run first because initTitleBar uses headView, which initView assigns.
        initView(this);
        initTitleBar(this);
    }

    private void initView(final Context context) {
        headView = (HeadView) findViewById(R.id.titlebar);
        listView1 = (ListView) findViewById(R.id.listview1);
        text_position = (EditText) findViewById(R.id.text_position);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setVisibility(View.GONE);
        btn_redo = (Button) findViewById(R.id.btn_redo);
        btn_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both cached fields are cleared so the new instance does not reuse the old
                // question list. Redo also counts as another visit against the unregistered limit.
                AppApplication.RandomPagerTimu_List10 = null;
                AppApplication.RandomPagerXuangxiangArr10 = null;
                finish();
                Intent intent = new Intent(TikuTenActivity.this, TikuTenActivity.class);
                startActivity(intent);
            }
        });

        btn_go = (Button) findViewById(R.id.btn_go);
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // text_position holds a 1-based question number. Non-numeric text makes this
                // button, and the next and previous buttons, return without scrolling.
                int position;
                try {
                    position = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Converts the typed 1-based number to a list index: typing 3 selects index 2.
                listView1.setSelection(position - 1);
            }
        });
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position;
                try {
                    position = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // With 4 shown (index 3 on top), selecting index 4 moves to question 5.
                listView1.setSelection(position);
            }
        });
        btn_pre = (Button) findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position;
                try {
                    position = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // With 4 shown, index 2 is question 3, the previous one.
                listView1.setSelection(position - 2);
            }
        });

        /**
         * 下面获取了随机真题、模拟题和题库题目
         */

        List<Integer> zhenti_id_list = zhentiPagerItemsDb.getIDList(context);
        // A table with exactly one id is treated like an empty one, and its share goes to the
        // TikuDb draw.
        if (zhenti_id_list.size() > 1) {
            List<Integer> nlist1 = Common.RandomList(zhenti_id_list, zhenti_n);
            for (int i = 0; i < nlist1.size(); i++) {
                RandomPagerTimu timu = new RandomPagerTimu();
                timu.setT_id(nlist1.get(i));
                timu.setT_from(zhenti_from_tag);

                list.add(timu);
            }
        } else {
            tiku_n++;
        }

        List<Integer> moni_id_list = moniPagerItemsDb.getIDList(context);
        if (moni_id_list.size() > 1) {
            List<Integer> nlist2 = Common.RandomList(moni_id_list, moni_n);
            for (int i = 0; i < nlist2.size(); i++) {
                RandomPagerTimu timu = new RandomPagerTimu();
                timu.setT_id(nlist2.get(i));
                timu.setT_from(moni_from_tag);

                list.add(timu);
            }
        } else {
            tiku_n++;
        }


        List<Integer> tiku_id_list = tikuDb.getIDList(context);
        // Common.RandomList is asked for tiku_n ids from the whole TikuDb id list.
        List<Integer> nlist3 = Common.RandomList(tiku_id_list, tiku_n);
        for (int i = 0; i < nlist3.size(); i++) {
            RandomPagerTimu timu = new RandomPagerTimu();
            timu.setT_id(nlist3.get(i));
            timu.setT_from(tiku_from_tag);

            list.add(timu);
        }
        hisSharedPre = new HisSharedPre(this);
        // The stored count is read before it is incremented, so the check below sees visits made
        // before this one. If MaxRandN were 5, visits one to five would see 0 to 4 and pass, and
        // the sixth would see 5 and be blocked.
        HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.HisRandNTag, AppConfig.HisRandNTag);
        hisSharedPre.Write(AppApplication.Pre + AppConfig.HisRandNTag, AppConfig.HisRandNTag, HIS + 1);

         /*
        非注册版本限制
         */
        if(!Common.AppIsReged(context,AppApplication.Pre) && HIS >= AppConfig.MaxRandN){
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle(MyString.getStrUnregTitle());
            builder.setMessage("亲，未注册版本有限制哦，如果请您联系客服支付注册，有更好体验哦！");

            builder.setPositiveButton(MyString.getStrQueDing(),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(MyString.getStrGuanBi(),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            customDialog = builder.create();
            customDialog.show();

        }else{
            // A non-empty cached list replaces the freshly drawn one, so the ids chosen above are
            // thrown away on a recreated screen.
            List<RandomPagerTimu> cachedList = AppApplication.RandomPagerTimu_List10;
            if(cachedList==null){cachedList = new ArrayList<RandomPagerTimu>(); }
            if (cachedList.size() > 0) {
                list = cachedList;
            }

            RandomPagerActivityListViewAdapter adapter = new RandomPagerActivityListViewAdapter(list, context);
            // The list in use is stored back, so the next creation of this screen finds it
            // non-empty.
            AppApplication.RandomPagerTimu_List10 = list;

            listView1.setAdapter(adapter);

            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Tapping a question scrolls to the one after it.
                    listView1.setSelection(position + 1);
                }
            });

            /**
             * 监听滚动事件
             */
            listView1.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // Keeps text_position at the 1-based number of the top visible question, which
                    // the go, next and previous buttons then read.
                    text_position.setText(String.valueOf(firstVisibleItem + 1));
                }
            });
        }

    }

    private void initTitleBar(final Context context) {
        // The title joins app_name, the current app name and random_pager, with dots between them.
        String appname = getString(R.string.app_name) + "." + Common.getCurrentAppname(this);
        appname += ".";
        appname += getString(R.string.random_pager);
        headView.setTitle(appname);

        //得分
        headView.setRightResource();
        headView.setRightText("得分");
        headView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unregistered users get only a notice, and no score is computed.
                if(!Common.AppIsReged(context,AppApplication.Pre)){
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setTitle(MyString.getStrUnregTitle());
                    builder.setMessage(MyString.getStrUnregNoFeature());

                    builder.setPositiveButton(MyString.getStrQueDing(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton(MyString.getStrGuanBi(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();

                }else{
                    // The questions come from the shared RandomPagerItems10. The user's choices
                    // come from a map keyed by 0-based question position.
                    ArrayList<RandomPagerItem> items10 = AppApplication.RandomPagerItems10;
                    HashMap<Integer,ArrayList<Integer>> xuanxiang = AppApplication.RandomPagerXuangxiangArr10;
                    //得分
                    int n_all = items10.size();
                    int n_right = 0;
                    String result = "";

                    for (int i = 0; i < items10.size(); i++) {
                        // A question counts as right when Common.isRight2 matches its standard
                        // answer string against the user's choices for that position, turned into
                        // a string.
                        if (Common.isRight2(items10.get(i).getBiaozhunxuanxiang_str(), Common.toString(xuanxiang.get(i)))) {
                            n_right++;
                        }
                    }
                    // Integer division truncates, so 2 right out of 3 gives 200/3 = 66.
                    int score = (n_right * 100) / n_all;
                    result += "你本次得分为：" + String.valueOf(score) + " 分(100分制)" + "\r\n";
                    // Each question adds a line with its 1-based number, the user's letters, the
                    // standard answer letters and a right or wrong mark. The same isRight2 test is
                    // used as for the score.
                    for (int i = 0; i < items10.size(); i++) {
                        result += "题号：" + String.valueOf(i + 1) + " ";
                        result += "您的选择:" + Common.getABCDE(xuanxiang.get(i)) + " ";
                        result += "标准答案:" + Common.getABCDE(items10.get(i).getBiaozhunxuanxiang_str());
                        if (Common.isRight2(items10.get(i).getBiaozhunxuanxiang_str(), Common.toString(xuanxiang.get(i))))
                        {
                            result += "=>对√" + "\r\n";
                        } else {
                            result += "=>错×" + "\r\n";
                        }
                        result += "\n\r";
                    }
                    CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(context);
                    builder.setMessage(result);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton("关闭",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }


            }
        });

        //解析
        headView.setRight2Resource();
        headView.setRight2Text("解析");
        headView.setRight2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!Common.AppIsReged(context,AppApplication.Pre)){
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setTitle(MyString.getStrUnregTitle());
                    builder.setMessage(MyString.getStrUnregNoFeature());

                    builder.setPositiveButton(MyString.getStrQueDing(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton(MyString.getStrGuanBi(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();

                }else{
                    // The analysis text is built only on the first press. Later presses show the
                    // same dialog, so its text reflects RandomPagerItems10 as it was at that first
                    // press.
                    if (!jiexi_start) {
                        ArrayList<RandomPagerItem> temp_arr = AppApplication.RandomPagerItems10;
                        String res = "";
                        for (int i = 0; i < temp_arr.size(); i++) {
                            res += "题号：" + String.valueOf(i + 1) + " ";
                            res += "标准答案:" + Common.getABCDE(temp_arr.get(i).getBiaozhunxuanxiang_str());
                            String jiexi_str = MyStrDecode.getDecodedString("");
                            res += " " + jiexi_str;

                            res += "\n\r";
                        }
                        //弹出对话框
                        CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(context);
                        builder.setMessage(res);
                        builder.setPositiveButton(MyString.getStrQueDing(),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton(MyString.getStrGuanBi(),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        // The dialog is kept in dialog_jiexi and jiexi_start is set, so the next
                        // press takes the else branch.
                        dialog_jiexi = builder.create();
                        dialog_jiexi.show();
                        jiexi_start = true;
                    } else {
                        dialog_jiexi.show();
                    }
                }

            }
        });
    }


}
