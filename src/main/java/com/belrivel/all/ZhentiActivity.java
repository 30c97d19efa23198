/*
 * Shows ZhentiPager records from ZhentiPagerDb in a paged list, restores the last scroll position
 * and offers jump, previous/next, top/bottom controls and a directory list. The first page is read
 * on a background thread after a 1.5 s delay. Each "load more" tap reads the next page on another
 * thread, using the number of items already in dataList as the offset. The threads post WHAT_*
 * messages to MyHandler, which appends any page carried in msg.obj to dataList and switches the
 * footer state on the main thread. For an unregistered app, a dialog appears and the footer after
 * the first page shows the end label instead of load more.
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
import android.widget.Toast;

import com.belrivel.all.adapter.ZhentiActivityListViewAdapter;
import com.belrivel.all.adapter.ZhentiListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.ZhentiPagerDb;
import com.belrivel.all.entities.ZhentiPager;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.HeadView;
import com.belrivel.all.widget.WaitDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ZhentiActivity extends Base2Activity {
    private HeadView headView;

    private MyHandler handler;
    /**
     * Message codes for MyHandler: loading shows the spinner, LOAD_OK means a page was added and
     * more remain, LOAD_DOWN means the last page was added, and GET_OK and LOAD_FIRST_DOWN attach
     * the first page with or without more to come.
     */
    public final static int WHAT_LOADING = 290;
    public final static int WHAT_LOAD_OK = 291;
    public final static int WHAT_LOAD_DOWN = 292;
    public final static int WHAT_GET_OK = 293;
    public final static int WHAT_LOAD_FIRST_DOWN = 294;
    public final static int WHAT_ADD_OK = 295;
    /**
     * Backing list of the adapter: the init thread replaces it once, and after that MyHandler only
     * appends to it on the main thread.
     */
    private List<ZhentiPager> dataList = null;
    private ListView listview1,listView_dir;
    private View view_load = null;
    private LinearLayout loadingProgressbar = null;
    private TextView textview_loadmore = null;
    private TextView textview_loaddown = null;
    private WaitDialog waitDialog = null;
    /**
     * Total row count, read on the init thread; a page load compares it with the offset to detect
     * the last page, and the bottom button uses it as the target position.
     */
    private int total_size = 0;
    private final ZhentiPagerDb zhentiPagerDb = new ZhentiPagerDb();
    private ZhentiActivityListViewAdapter adapter = null;
    /**
     * Saved first-visible index, read by read_his and applied with setSelection once the first
     * page is attached.
     */
    private static int HIS;
    private HisSharedPre his;
    private EditText text_position;
    private Button  btn_next, btn_pre ,btn_go;
    private ImageView image_btn_top, image_btn_down,image_dir;
    private LinearLayout line_up_down,line_buttons,line_topbtns;
    /**
     * Long-press clears this so the next onScroll keeps the up/down bar hidden; onScroll sets it
     * true again at its end, so the hiding lasts one scroll callback.
     */
    private Boolean line_up_down_can_show = true;
    // 未注册版本弹窗
    private CustomDialog customDialog;

    // 读取历史
    private void read_his() {
        his = new HisSharedPre(this);
        // The key is Pre + ZhentiPagerTag, so each appcode keeps its own saved position.
        HIS = his.ShowIndex(AppApplication.Pre + AppConfig.ZhentiPagerTag, AppConfig.ZhentiPagerTag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zhenti);
        // Must run before the scroll listener is bound, because onScroll writes through his.
        read_his();
        initView(this);
        initTitleBar();
        initListView(this);
        initListViewDir(this);
        bind_listview1_setOnScrollListener();

        // The handler is assigned after initListView has started its thread; that thread sleeps
        // 1500 ms before it posts to handler.
        handler = new MyHandler(this);
        // 是否注册
        if (!Common.AppIsReged(this, AppApplication.Pre)) {
            // 未注册弹弹窗
            CustomDialog.Builder myBuilder = new CustomDialog.Builder(this);
            myBuilder.setTitle("软件未注册提示！");
            // The message includes AppApplication.UnRegZhentiCount, the number of papers shown to
            // an unregistered app.
            myBuilder.setMessage("未注册版本，最多显示真题："+AppApplication.UnRegZhentiCount+"套\n\r更多试题请您购买注册码!");
            myBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });

            myBuilder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }

            });
            customDialog = myBuilder.create();
            customDialog.show();
        }
    }

    private void initView(Context context) {
        image_dir = (ImageView)this.findViewById(R.id.image_dir);
        line_buttons = (LinearLayout)this.findViewById(R.id.line_buttons);
        line_topbtns = (LinearLayout)this.findViewById(R.id.line_topbtns);

        // The directory tap hides the main list and top buttons, shows line_buttons and changes
        // the title to the directory form.
        image_dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listview1.setVisibility(View.GONE);
                line_topbtns.setVisibility(View.GONE);
                line_buttons.setVisibility(View.VISIBLE);

                String app_name = getString(R.string.app_name)+"."+Common.getCurrentAppname(v.getContext());
                app_name += ".";
                String app_name_zhenti = app_name+getString(R.string.wangnian_zhenti);
                app_name_zhenti += ".";
                String title_str = app_name_zhenti  + "目录";

                headView.setTitle(title_str);
                headView.bringToFront();
            }
        });
        line_up_down = (LinearLayout)this.findViewById(R.id.line_up_down);
        headView = (HeadView) this.findViewById(R.id.titlebar);
        listview1 = (ListView) this.findViewById(R.id.listview1);
        text_position = (EditText) this.findViewById(R.id.text_position);
        btn_go = (Button) this.findViewById(R.id.btn_go);
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index;
                try {
                    // The position box is 1-based, so "5" selects row 4; text that does not parse
                    // leaves the list unchanged.
                    index = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                listview1.setSelection(index-1);
            }
        });
        btn_next = (Button) this.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index;
                try {
                    index = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // With a 1-based box value, the value itself is the 0-based index of the following
                // item: "5" selects row 5, the sixth item.
                listview1.setSelection(index );
            }
        });
        btn_pre = (Button) this.findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index;
                try {
                    index = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Steps back one item from the displayed 1-based position: "5" selects row 3, the
                // fourth item.
                listview1.setSelection(index -2);
            }
        });
        image_btn_top = (ImageView) this.findViewById(R.id.image_btn_top);
        image_btn_down = (ImageView) this.findViewById(R.id.image_btn_down);
        image_btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once all pages are loaded, total_size equals dataList.size(), which is the
                // position of the footer after the last record.
                listview1.setSelection(total_size);
            }
        });
        image_btn_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listview1.setSelection(0);
            }
        });


        // 列表长按显示按钮
        listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the button bar inside the pressed item and hides the up/down bar;
                // returning false leaves the long press unconsumed.
                LinearLayout line_btns = (LinearLayout) view.findViewById(R.id.line_btns); //在当前item的view中查找按钮栏
                line_btns.setVisibility(View.VISIBLE);

                line_up_down.setVisibility(View.INVISIBLE);
                line_up_down_can_show = false;
                return false;
            }
        });
        // 显示toast消息
        Toast.makeText(this, "点击题目文本进入该套题目刷题", Toast.LENGTH_LONG).show();
    }

    private void bind_listview1_setOnScrollListener() {
        listview1.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Saves the position on every scroll callback and shows it 1-based in the box,
                // which feeds the go, next and previous buttons.
                his.Write(AppApplication.Pre + AppConfig.ZhentiPagerTag, AppConfig.ZhentiPagerTag, firstVisibleItem);
                text_position.setText(String.valueOf(firstVisibleItem + 1));

                // The up/down bar only appears when the list has more items than fit on the
                // screen.
                if (totalItemCount>visibleItemCount){
                    if (line_up_down_can_show) {
                        line_up_down.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        line_up_down.setVisibility(View.INVISIBLE);
                    }
                }else {
                    line_up_down.setVisibility(View.INVISIBLE);
                }

                line_up_down_can_show = true;
            }
        });
    }

    private void initTitleBar() {

        String app_name = getString(R.string.app_name)+"."+Common.getCurrentAppname(this);
        app_name += ".";
        String app_name_zhenti = app_name+getString(R.string.wangnian_zhenti);

        headView.setTitle(app_name_zhenti);
    }


    private void initListView(final Context context) {
        dataList = new ArrayList<ZhentiPager>();

        // Footer that holds the load-more text, the spinner and the end label; MyHandler shows one
        // of the three at a time.
        view_load = LayoutInflater.from(context).inflate(R.layout.activity_zhenti_listview_loadmore, null);
        textview_loadmore = (TextView) view_load.findViewById(R.id.textview_loadmore);
        textview_loadmore.setVisibility(View.VISIBLE);
        loadingProgressbar = (LinearLayout) view_load.findViewById(R.id.layout_loading);
        textview_loaddown = (TextView) view_load.findViewById(R.id.textview_loaddown);

        // MyHandler dismisses this dialog once the first page is attached.
        waitDialog = Common.getWaitCustomDialog(context);
        // 首次加载数据
        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 延迟加载
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // total_size and dataList are assigned on this thread before the message is
                // posted, so MyHandler reads the finished values.
                total_size = zhentiPagerDb.getSize(context);
                // 每次从数据库取PAGESIZE条数据
                dataList = zhentiPagerDb.getPageList(context, AppApplication.PAGESIZE, 0);
                adapter = new ZhentiActivityListViewAdapter(context, dataList,total_size);

                // If the first page already holds every record, the footer starts in the end state
                // and no load more is offered.
                if (dataList.size() == total_size) { // 已全部取出，第一次不显示加载更多
                    handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
                } else { // 还有未取出的数据，第一次可显示加载更多
                    handler.sendEmptyMessage(WHAT_GET_OK);
                }
            }
        });
        initThread.start();

        // The footer is added now, before the adapter is set in MyHandler; older Android versions
        // require addFooterView to come before setAdapter.
        addLoadItem(this);
    }

    private void initListViewDir(final Context context) {

        listView_dir = (ListView) findViewById(R.id.listview_dir);
        // The directory reads on the main thread and holds only the first PAGESIZE records.
        int size = zhentiPagerDb.getSize(context);

        List<ZhentiPager> dataList_dir = zhentiPagerDb.getPageList(context, AppApplication.PAGESIZE, 0);
        ZhentiListViewAdapter adapter_dir = new ZhentiListViewAdapter(context, dataList_dir, size);
        listView_dir.setAdapter(adapter_dir);


    }

    private void addLoadItem(final ZhentiActivity activity) {
        listview1.addFooterView(view_load);
        textview_loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载完成前隐藏，防止重复加载同一页
                textview_loadmore.setVisibility(View.GONE);
                // --1 线程 更改数据
                Thread getThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 显示正在加载风火轮
                        handler.sendEmptyMessage(WHAT_LOADING);
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Example with PAGESIZE 20 and total_size 45: at 20 loaded, a page of 20
                        // gives 40, not equal to 45, so LOAD_OK; then a page of 5 gives 45, so
                        // LOAD_DOWN. A null page leaves the offset unchanged.
                        int offset = dataList.size(); // 将已经加载的项作为偏移量
                        List<ZhentiPager> list = zhentiPagerDb.getPageList(activity, AppApplication.PAGESIZE, offset);
                        if (list != null) {
                            offset += list.size();
                        }
                        // 传递消息，由主线程加入数据
                        if (offset == total_size) {
                            // The page travels in msg.obj, and MyHandler appends it to dataList on
                            // the main thread before notifying the adapter.
                            handler.obtainMessage(WHAT_LOAD_DOWN, list).sendToTarget();

                        } else {
                            handler.obtainMessage(WHAT_LOAD_OK, list).sendToTarget();
                        }
                    }
                });
                getThread.start();
            }
        });
    }

    private static class MyHandler extends Handler {

        /**
         * The weak reference lets a finished activity be collected while messages are still
         * queued; once it is gone, messages are dropped.
         */
        private final WeakReference<ZhentiActivity> mOuter;

        public MyHandler(ZhentiActivity activity) {
            mOuter = new WeakReference<ZhentiActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ZhentiActivity activity = mOuter.get();
            if (activity != null) {
                // Only page messages carry a list; WHAT_LOADING and the first-page messages arrive
                // with a null obj.
                if (msg.obj != null) { // 加载的下一页
                    activity.dataList.addAll((List<ZhentiPager>) msg.obj);
                }
                // All three footer states are reset first, so each case below turns on at most one
                // of them.
                activity.loadingProgressbar.setVisibility(View.GONE);
                activity.textview_loadmore.setVisibility(View.GONE);
                activity.textview_loaddown.setVisibility(View.GONE);
                switch (msg.what) {
                    case WHAT_LOADING:
                        activity.loadingProgressbar.setVisibility(View.VISIBLE);
                        break;
                    case WHAT_LOAD_OK:
                        activity.adapter.notifyDataSetChanged();
                        activity.textview_loadmore.setVisibility(View.VISIBLE);
                        break;
                    case WHAT_LOAD_DOWN:
                        activity.adapter.notifyDataSetChanged();
                        activity.textview_loaddown.setVisibility(View.VISIBLE);
                        break;
                    case WHAT_GET_OK:
                        activity.listview1.setAdapter(activity.adapter);
                        activity.listview1.setSelection(HIS);
                        // An unregistered app gets the end label even when more records remain, so
                        // no further pages can be requested.
                        if (Common.AppIsReged(activity, AppApplication.Pre)) {
                            activity.textview_loadmore.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            activity.textview_loaddown.setVisibility(View.VISIBLE);
                        }

                        activity.waitDialog.dismiss();
                        break;
                    case WHAT_LOAD_FIRST_DOWN: // 首次默认到底
                        activity.listview1.setAdapter(activity.adapter);
                        activity.textview_loaddown.setVisibility(View.VISIBLE);
                        activity.listview1.setSelection(HIS);
                        activity.waitDialog.dismiss();
                        break;
                    case WHAT_ADD_OK:
                        activity.adapter.notifyDataSetChanged();
                        activity.textview_loadmore.setVisibility(View.VISIBLE);
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }
}
