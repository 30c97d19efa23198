/*
 * Shows the questions of one topic, whose id comes from the launching intent, as a paged list. A
 * background thread waits a fixed 1.5 s, then loads the row count and the first page, and later
 * pages load on demand from a list footer. Worker threads never touch views: they post message
 * codes, sometimes carrying a page, to MyHandler, which appends rows on the UI thread and switches
 * the footer between its progress bar, load-more text and end marker. The first visible row is
 * saved on every scroll and restored on the next visit. Submitting grades the answers held by the
 * adapter, shows a per-question report, and can record right and wrong counts per question in a
 * local table.
 */
package com.belrivel.all;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivel.all.adapter.TikuDisplayActivityListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.MyString;
import com.belrivel.all.db.LocalUserTestDb;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.db.TopicDb;
import com.belrivel.all.entities.LocalUserTest;
import com.belrivel.all.entities.Tiku;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;
import com.belrivel.all.widget.WaitDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TikuDisplayActivity extends Base2Activity {


    private HisSharedPre hisSharedPre;
    /**
     * Saved first visible row for the current topic. It is static, so it holds whatever the latest
     * readHis call loaded, and MyHandler reads it without going through an instance.
     */
    private static int HIS;
    /**
     * Reads the saved scroll index under a key built from the app prefix, the tiku tag and the
     * topic id. The scroll listener writes under the same key, so the two keys must stay in step.
     */
    private void readHis(int topic_id){
        hisSharedPre = new HisSharedPre(this);
        HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.TikuTag+ String.valueOf(topic_id), AppConfig.TikuTag);
    }

    /**
     * Rows shown so far. The loader thread replaces it with the first page; after that MyHandler
     * only grows it, and its size is the offset of the next page.
     */
    private List<Tiku> dataList = null;
    // 1.listview控件的脚部：加载更多按钮及进度条
    private View view_load = null;
    private LinearLayout loadingProgressbar = null;
    private TextView textview_loadmore = null;
    private TextView textview_loaddown=null;
    // 2.-----------------------------------等待界面------------------------------------
    private WaitDialog waitDialog = null;
    /**
     * Row count for the topic from the database, set by the loader thread. Load-more compares its
     * running offset with this to detect the last page, and the bottom button jumps to it.
     */
    private int total_size = 0;
    private HeadView headView;
    private Button btn_submit;
    private Button btn_go;
    private Button btn_next;
    private Button btn_pre;
    private Button btn_redo;
    private ListView listview1;
    private TikuDisplayActivityListViewAdapter adapter = null;
    private CustomDialog customDialog;
    private ImageView image_btn_top;
    private ImageView image_btn_down;
    private EditText text_position;
    private LinearLayout line_up_down;
    private Boolean line_up_down_can_show = true;


    /**
     * Message codes posted by the loader threads and dispatched in MyHandler.handleMessage; they
     * only need to differ from one another.
     */
    public static final int WHAT_LOADING = 290;
    public static final int WHAT_LOAD_OK = 291;
    public static final int WHAT_LOAD_DOWN = 292;
    public static final int WHAT_GET_OK = 293;
    public static final int WHAT_LOAD_FIRST_DOWN = 294;
    public static final int WHAT_ADD_OK = 295;
    /**
     * Holds the activity weakly, so a pending message does not keep a finished screen alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<TikuDisplayActivity> mOuter;

        public MyHandler(TikuDisplayActivity activity){
            mOuter = new WeakReference<TikuDisplayActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg){

            TikuDisplayActivity activity = mOuter.get();
            if(activity != null){
                if (msg.obj != null) { // 加载的下一页
                    // The page is appended here, on the UI thread, before the case below calls
                    // notifyDataSetChanged, so the list and its change notice stay on one thread.
                    activity.dataList.addAll((List<Tiku>) msg.obj);
                }
                // All three footer views are hidden first, so each case below shows at most one of
                // them.
                activity.loadingProgressbar.setVisibility(View.GONE);
                activity.textview_loadmore.setVisibility(View.GONE);
                activity.textview_loaddown.setVisibility(View.GONE);
                switch (msg.what) {
                    //加载中
                    case WHAT_LOADING:
                        activity.loadingProgressbar.setVisibility(View.VISIBLE);
                        break;
                    case WHAT_ADD_OK:
                        activity.adapter.notifyDataSetChanged();
                        activity.textview_loadmore.setVisibility(View.VISIBLE);

                        break;
                    case WHAT_LOAD_DOWN:
                        activity.adapter.notifyDataSetChanged();
                        activity.textview_loaddown.setVisibility(View.VISIBLE);

                        break;
                    //获取最新数据结束
                    case WHAT_GET_OK:
                        // The adapter is attached only once the first page is in, and the row
                        // saved by the scroll listener is restored straight away.
                        activity.listview1.setAdapter(activity.adapter);
                        activity.listview1.setSelection(HIS);

                        // This message is sent only when rows remain beyond the first page. A
                        // registered app gets the load-more text; otherwise the end marker is
                        // shown and the load-more tap stays hidden.
                        if(Common.AppIsReged(activity, AppApplication.Pre)==true){
                            activity.textview_loadmore.setVisibility(View.VISIBLE);
                        }else{
                            activity.textview_loaddown.setVisibility(View.VISIBLE);
                        }
                        activity.waitDialog.dismiss();
                        break;
                    //第一次进来
                    case WHAT_LOAD_FIRST_DOWN:
                        // Sent when the first page already holds every row, so the end marker is
                        // shown whatever the registration state.
                        activity.listview1.setAdapter(activity.adapter);
                        activity.textview_loaddown.setVisibility(View.VISIBLE);
                        activity.listview1.setSelection(HIS);
                        activity.waitDialog.dismiss();
                        break;
                    //加载更多结束
                    case WHAT_LOAD_OK:
                        // Showing the load-more text again re-enables the tap that addLoadItem hid
                        // while the page loaded.
                        activity.adapter.notifyDataSetChanged();
                        activity.textview_loadmore.setVisibility(View.VISIBLE);
                        break;
                }

                super.handleMessage(msg);
            }
        }
    }
    /**
     * Each instance sets its own in onCreate, so its loader threads post to the screen that
     * started them.
     */
    private MyHandler handler=null;


    private final TikuDb tikuDb=new TikuDb();
    private final TopicDb topicDb=new TopicDb();
    private int topic_id=0;
    private final LocalUserTestDb localUserTestDb=new LocalUserTestDb();
    private LinearLayout line_redo_outer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tikudisplay);
        // getExtras() is read without a check, so the launching intent has to carry a topic_id
        // int.
        topic_id=getIntent().getExtras().getInt("topic_id");
        // Must run before the first loader message arrives, because MyHandler restores the row
        // held in HIS.
        readHis(topic_id);
        // initView must come first: it looks up headView, which initTitleBar uses, and listview1,
        // which the next calls use.
        initView(this);
        initTitleBar(this);
        initListView(this);
        bind_listview1_setOnScrollListener();

        // The loader thread started in initListView reads this field only after its 1.5 s sleep.
        handler = new MyHandler(this);


        // Unregistered apps get a notice whose message includes UnRegCount; both of its buttons
        // only dismiss it.
        if (Common.AppIsReged(this, AppApplication.Pre)==false) {
            // 提示框
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle(MyString.getStrUnregTitle());
            builder.setMessage(MyString.getStrUnregMaxShown()+""+AppApplication.UnRegCount+MyString.getStrUnregMoreItems());

            builder.setPositiveButton(MyString.getStrQueDing(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(MyString.getStrGuanBi(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            customDialog = builder.create();
            customDialog.show();

        }
    }


    /**
     * Walks the rows by index and pairs row i with answer list i in the map; rows with an empty
     * answer list are skipped. For each answered row it looks up the local record by question id.
     * It then writes a new record object that either keeps the stored id with one count raised, or
     * starts fresh with counts of 1 and 0. Example: a question stored with 2 right and 3 wrong,
     * answered wrongly, is updated to 2 right and 4 wrong.
     */
    private void saveTikuerror(Context context,List<Tiku> data_list,HashMap<Integer,ArrayList<Integer>> map){
        // A null or empty list leaves nothing to record.
        if(data_list==null)return;
        if(data_list.size()<=0)return;

        //遍历
        for (int i = 0; i < data_list.size(); i++) {
            if(map.get(i).size()>0){
                //判断正确与否，记录对错次数
                Tiku tiku = data_list.get(i);
                LocalUserTest lut = localUserTestDb.getModel(context, tiku.getId());

                //正确
                if(Common.isRight(tiku.getBiaozhunxuanxiang(),Common.toString2(map.get(i)))==true){
                    //保存
                    LocalUserTest userTest =new LocalUserTest();
                    userTest.setT_id(tiku.getId());
                    // An existing record keeps its id so Update targets it; the right count rises
                    // by one and the error count is carried over unchanged.
                    if(lut!=null){//本地已存在
                        userTest.setId(lut.getId());
                        userTest.setRight_count(lut.getRight_count()+1);
                        userTest.setError_count(lut.getError_count());
                        localUserTestDb.Update(this, userTest);
                    }else{
                        // The first time this question is answered, it is saved with one right
                        // answer and no errors.
                        userTest.setError_count(0);
                        userTest.setRight_count(1);
                        localUserTestDb.Save(this, userTest);
                    }

                }else{
                    //保存
                    LocalUserTest userTest =new LocalUserTest();
                    userTest.setT_id(tiku.getId());

                    // An existing record keeps its id; only the error count rises, and the right
                    // count is carried over.
                    if(lut!=null){//本地已存在
                        userTest.setId(lut.getId());
                        userTest.setRight_count(lut.getRight_count());
                        userTest.setError_count(lut.getError_count()+1);
                        localUserTestDb.Update(this, userTest);
                    }else{
                        userTest.setError_count(1);
                        userTest.setRight_count(0);
                        localUserTestDb.Save(this, userTest);
                    }
                }


            }
        }
    }



    /**
     * Looks up the views and wires every button. text_position holds a 1-based row number, which
     * the go, next and previous buttons turn into 0-based list positions.
     */
    private void initView(Context context) {
        line_up_down=(LinearLayout)this.findViewById(R.id.line_up_down);

        headView = (HeadView) this.findViewById(R.id.titlebar);
        listview1 = (ListView)this.findViewById(R.id.listview1);
        text_position = (EditText)this.findViewById(R.id.text_position);
        line_redo_outer = (LinearLayout)this.findViewById(R.id.line_redo_outer);
        btn_redo = (Button)this.findViewById(R.id.btn_redo);
        btn_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores null under this topic's fenleitiku key, then closes the screen.
                ObjectWR.write(v.getContext(), null, AppApplication.Pre + "_fenleitiku_" + String.valueOf(topic_id));
                TikuDisplayActivity.this.finish();
            }
        });
        btn_go = (Button)this.findViewById(R.id.btn_go);
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //取位置信息
                int pos;
                // Empty or non-numeric text makes the tap do nothing.
                try {
                    pos = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Example: text 5 selects position 4, which is the fifth row.
                listview1.setSelection(pos-1);

            }
        });
        btn_next = (Button)this.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //取位置信息
                int pos;
                try {
                    pos = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // The shown number is the current row plus one, so passing it unchanged selects
                // the next row: text 5 selects position 5, the sixth row.
                listview1.setSelection(pos);

            }
        });
        btn_pre = (Button)this.findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //取位置信息
                int pos;
                try {
                    pos = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Two below the shown number is the previous row: text 5 selects position 3, the
                // fourth row.
                listview1.setSelection(pos-2);

            }
        });
        image_btn_top = (ImageView)this.findViewById(R.id.image_btn_top);
        image_btn_down =(ImageView)this.findViewById(R.id.image_btn_down);

        image_btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps by the database total, not by the number of rows loaded so far.
                listview1.setSelection(total_size);
            }
        });
        image_btn_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listview1.setSelection(0);
            }
        });
        btn_submit = (Button) this.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int len = dataList.size();


                // 每一题的答案
                HashMap<Integer, ArrayList<Integer>> xuanxiang_hashmap=adapter.XuanXiangHashMap;
                // 对题
                int score = 0;
                // 错题
                int scored_error = 0;

                // 开始判断对与错
                String zongjie = "";

                // Count of answered questions. It is reassigned inside the loop, so after the loop
                // it equals score plus scored_error.
                int total = 0;
                //1.总结
                for (int i = 0; i < xuanxiang_hashmap.size(); i++) {
                    // Unanswered questions count neither way. This loop runs over the size of the
                    // answer map, while the report loop below runs over dataList.
                    if(Common.toString(xuanxiang_hashmap.get(i)).equals("")==true)continue;


                    // 获取正确答案
                    Tiku tiku = dataList.get(i);

                    int tiku_id = tiku.getId();

                    String correct = tiku.getBiaozhunxuanxiang();
                    // Makes sure the stored answer contains a comma before it is compared with the
                    // joined choices; the report loop does the same.
                    if (correct.contains(",") == false) {
                        correct = correct + ",";
                    }

                    if (Common.isRight(correct, Common.toString(xuanxiang_hashmap.get(i)))) {
                        score = score + 1;
                    } else {
                        scored_error = scored_error + 1;
                    }


                    total = scored_error + score;

                }

                //2.总体加回车
                if (total != 0) {
                    // Integer percentage, rounded down: 2 right out of 3 answered gives 200 / 3 =
                    // 66. With no answers the report has no score line.
                    zongjie = "你本次得分为：" + String.valueOf((score * 100) / total) + " 分(100分制)\r\n";
                } else {
                    zongjie = "";
                }
                //3.开始逐个答案比对
                for (int i = 0; i < dataList.size(); i++) {
                    // Uses the same skip as the scoring loop, so only answered questions appear in
                    // the report.
                    if(Common.toString(xuanxiang_hashmap.get(i)).equals("")==true){
                        continue;
                    }
                    //获取答案，然后判断
                    Tiku tiku = dataList.get(i);

                    int tiku_id = tiku.getId();

                    String correct = tiku.getBiaozhunxuanxiang();
                    if (correct.contains(",") == false)
                    {
                        correct = correct + ",";
                    }


                    //4.生成单项提示
                    {
                        // 题目名字
                        String TimuName = "题号：" + String.valueOf(i + 1) + " ";
                        // Question numbers are 1-based, the same as the number shown in
                        // text_position.
                        zongjie = zongjie + TimuName;
                    }
                    //5.生成具体回答
                    {
                        // 你的选择
                        String NiDeXuanZe = "您的选择:" + Common.getABCDE(xuanxiang_hashmap.get(i)) + " ";
                        zongjie = zongjie + NiDeXuanZe;
                    }

                    // 标准答案
                    {
                        String BiaoZhunDaAn = " 标准答案:" + Common.getABCDE(correct);
                        zongjie = zongjie + BiaoZhunDaAn;
                    }

                    // 对错
                    {
                        String DuiCuo = "";
                        // Repeats the comparison from the scoring loop, so each mark agrees with
                        // the score.
                        if (Common.isRight(correct, Common.toString(xuanxiang_hashmap.get(i))) == true) {
                            DuiCuo = "=>" + "对√" + "\r\n";
                        } else {
                            DuiCuo = "=>" + "错×" + "\r\n";
                        }
                        zongjie = zongjie + DuiCuo;
                    }

                    // 最终循环加换行
                    zongjie = zongjie + "\n\r";


                }

                //6.对外显示
                CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(v.getContext());
                builder.setMessage(zongjie);

                // 生成错题 records this round's answers in the local right and wrong table.
                builder.setPositiveButton("生成错题",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The database writes run off the main thread, and the dialog is
                                // already dismissed before they start. The thread gets a copy of
                                // the rows and answers taken here, and one save runs at a time.
                                final List<Tiku> data_copy = new ArrayList<Tiku>(dataList);
                                final HashMap<Integer, ArrayList<Integer>> map_copy = Common.copyXuanxiang(xuanxiang_hashmap);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (LocalUserTestDb.class) {
                                            saveTikuerror(v.getContext(), data_copy, map_copy);
                                        }
                                    }
                                }).start();
                            }
                        });

                builder.setNegativeButton("关闭",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                builder.create().show();
            }
        });

        //长按启用快速跳题
        listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {

                // A long press toggles the bar that holds the redo control. Returning false
                // reports the press as not consumed.
                if (line_redo_outer.getVisibility() == View.VISIBLE) {
                    line_redo_outer.setVisibility(View.GONE);
                } else {
                    line_redo_outer.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
        //单击转到下一题
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping a row makes the row after it the selection.
                listview1.setSelection(position + 1);
            }
        });
    }




    /**
     * Runs on every scroll callback. It saves the first visible row as the resume point, shows
     * that row 1-based in text_position, and decides whether the up and down bar appears.
     */
    private void bind_listview1_setOnScrollListener() {
        listview1.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Writes under the key that readHis reads, so the next visit to this topic
                // restores this row.
                hisSharedPre.Write(AppApplication.Pre + AppConfig.TikuTag + String.valueOf(topic_id),AppConfig.TikuTag,firstVisibleItem);
                text_position.setText(String.valueOf(firstVisibleItem+1));

                // The bar appears only when the list has more items than fit on screen; otherwise
                // there is nothing to jump over.
                if(totalItemCount>visibleItemCount)
                {
                    if(line_up_down_can_show==true)
                    {
                        line_up_down.setVisibility(View.VISIBLE);
                    }
                    else{
                        line_up_down.setVisibility(View.INVISIBLE);
                    }

                }
                else
                {
                    line_up_down.setVisibility(View.INVISIBLE);
                }

                // The flag is set back to true after each check, so a false value hides the bar
                // for one callback only.
                line_up_down_can_show=true;

            }
        });
    }

    /**
     * Joins the app name, the current app name, the tiku label and the topic's name with dots. The
     * topic name comes from TopicDb using the id read in onCreate.
     */
    private void initTitleBar(Context context) {
        String title = getString(R.string.app_name);
        title = title + "." + Common.getCurrentAppname(this);
        title = title + ".";
        title = title + getString(R.string.tiku);
        title = title + ".";
        title = title + topicDb.getTopicName(topic_id,context);
        headView.setTitle(title);
    }

    /**
     * Builds the footer and the wait dialog, starts the first-page loader thread, and then
     * attaches the footer through addLoadItem.
     */
    private void initListView(final Context context) {
        dataList = new ArrayList<Tiku>();
        // Inflated with no parent; addLoadItem makes it the list footer.
        view_load = LayoutInflater.from(context).inflate(
                R.layout.activity_tikudisplay_listview_loadmore, null);

        // listview加载更多按钮文本
        textview_loadmore = (TextView) view_load.findViewById(R.id.textview_loadmore);
        textview_loadmore.setVisibility(View.VISIBLE);

        // listview加载更多按钮进度条
        loadingProgressbar = (LinearLayout) view_load.findViewById(R.id.layout_loading);
        // 到头了
        textview_loaddown = (TextView) view_load.findViewById(R.id.textview_loaddown);

        // 等待界面
        waitDialog = Common.getWaitCustomDialog(context);

        // 在这里获取最新1页
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Fixed 1.5 s pause before the first query; onCreate assigns handler after
                    // this thread has started.
                    Thread.sleep(1500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                // 1.总条数
                total_size = tikuDb.getSize(context, topic_id);

                // 2.head
                dataList = tikuDb.getListByPage(context, topic_id, AppApplication.PAGESIZE, 0);


                // 3.初始化adapater.
                adapter = new TikuDisplayActivityListViewAdapter(context,dataList, total_size,topic_id);
                // 4.接近头部，到头了，直接停止
                if (dataList.size() == total_size) {

                    // Every row fits in the first page, so the end marker is shown and load-more
                    // is never offered. Example: a total of 12 with a first page of 12 rows ends
                    // here.
                    handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
                    return;
                }
                // Rows remain, and MyHandler decides from the registration state whether load-more
                // appears.
                handler.sendEmptyMessage(WHAT_GET_OK);
            }
        }).start();

        // 添加更新事件
        addLoadItem(this);
    }
    /**
     * Adds the footer now, while the list has no adapter yet, because older ListView versions
     * accept footers only before setAdapter. A tap on the load-more text fetches the next page in
     * a worker thread.
     */
    private void addLoadItem(final TikuDisplayActivity activity) {
        listview1.addFooterView(view_load);
        // 下一页，按钮的点击事件
        textview_loadmore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hidden until the handler has added this page, so a second tap cannot load it twice.
                textview_loadmore.setVisibility(View.GONE);
                // 下一页，事件处理
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the progress bar through the handler before the pause.
                        handler.sendEmptyMessage(WHAT_LOADING);

                        try {
                            Thread.sleep(1500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                        // The loaded count is the offset of the next page. The previous page is
                        // already in dataList, because the button reappears only after MyHandler
                        // has appended it.
                        int start = dataList.size();

                        // 取下一页的数据
                        List<Tiku> tempList = tikuDb.getListByPage(activity, topic_id, AppApplication.PAGESIZE, start);
                        // 将临时集合追加到数据集合中
                        if (tempList != null) {
                            // The rows are counted here; the handler appends them on the UI
                            // thread when the message below arrives.
                            start = start + tempList.size();
                        }

                        // 到头了，加载完毕
                        if (start == total_size) {
                            // Example: a total of 45 with 40 loaded and 5 fetched gives start 45,
                            // so the end marker replaces load-more. A null page leaves start
                            // unchanged and goes out as WHAT_LOAD_OK with no rows, so the button
                            // comes back for another try.
                            handler.obtainMessage(WHAT_LOAD_DOWN, tempList).sendToTarget();
                            return;
                        }
                        // 通知handler消息
                        handler.obtainMessage(WHAT_LOAD_OK, tempList).sendToTarget();
                    }
                }).start();
            }
        });
    }



}
