/*
 * Shows every question id from the zhenti, moni and tiku stores in one scrolling list, restoring
 * the reader's place and answer progress, and lets the reader score the saved answers or copy
 * wrong ones into the error tables. Loading follows a fixed order: onCreate shows a wait dialog
 * and posts Msg_LOAD_OK, the handler starts a thread that runs initListView, and that thread posts
 * Msg_LOAD_OK2. The handler then attaches the adapter, scrolls to the saved row, sets the progress
 * bar and dismisses the dialog on the main thread. Chosen options are kept in one serialized map
 * keyed by list position, read through ObjectWR by the progress, score and wrong-answer paths and
 * cleared by the title bar's button. The score and wrong-answer paths use each key as an index
 * into AppApplication.RandomPagerItems_ALL.
 */
package com.belrivel.all;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belrivel.all.adapter.TikuAllActivityListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.MyString;
import com.belrivel.all.db.LocalMonipagerErrorDb;
import com.belrivel.all.db.LocalUserTestDb;
import com.belrivel.all.db.LocalZhentipagerErrorDb;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.db.TikuDb;
import com.belrivel.all.db.ZhentiPagerItemsDb;
import com.belrivel.all.entities.LocalMonipagerError;
import com.belrivel.all.entities.LocalUserTest;
import com.belrivel.all.entities.LocalZhentipagerError;
import com.belrivel.all.entities.RandomPagerItem;
import com.belrivel.all.entities.RandomPagerTimu;
import com.belrivel.all.utils.ActivitySwitch;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;
import com.belrivel.all.widget.WaitDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every view field is bound in initView and initTitleBar, which onCreate calls before posting the
 * first message, so the Msg_LOAD_OK2 step can use them.
 */
public class TikuAll2Activity extends Base2Activity {

    /**
     * Count of earlier opens of this screen, read from shared preferences in initView and compared
     * with AppConfig.MaxRandN for unregistered installs.
     */
    private static int HIS =0;
    private HisSharedPre hisSharedPre;
    private CustomDialog customDialog;

    private HeadView headView;
    private ListView listView1;
    private TikuAllActivityListViewAdapter adapter;
    private static int currentPage = 1;

    private List<RandomPagerTimu> list = new ArrayList<>();

    private final int zhenti_n = 10000,moni_n=10000;
    private int tiku_n = 10000;

    private final LocalMonipagerErrorDb localMonipagerErrorDb;
    private final LocalZhentipagerErrorDb localZhentipagerErrorDb;

    private final TikuDb tikuDb ;
    private final MoniPagerItemsDb moniPagerItemsDb;
    private final ZhentiPagerItemsDb zhentiPagerItemsDb ;
    private final LocalUserTestDb localUserTestDb;

    private static CustomScrollDialog dialog_jiexi;

    /**
     * Prefixed file name for the saved first-visible row; onScroll and the clear button write it,
     * and gotoListViewPos reads it.
     */
    private static String tiku_all_pos_file = AppApplication.Pre+AppConfig.tiku_all_pos_file;



    private final String tiku_from_tag=AppConfig.TikuTag;
    private final String moni_from_tag=AppConfig.MoniTag;
    private final String zhenti_from_tag=AppConfig.ZhentiTag;


    private EditText text_position;
    private ImageView image_dir;
    private static Boolean jiexi_start=false;

    private Button btn_save_error;
    private Button btn_score;
    private Button btn_next;
    private Button btn_pre;
    private Button btn_go;

    /**
     * Msg_LOAD_OK starts the background build; Msg_LOAD_OK2 is sent by that build, on success or
     * failure, to finish on the main thread.
     */
    private static final int Msg_LOAD_OK = 290;
    private static final int Msg_LOAD_OK2=291;



    private MyHandler handler=null;
    /**
     * Name of the serialized map from list position to chosen option indexes, prefixed with
     * AppApplication.Pre in the constructor.
     */
    private String file_save_name_xuanxiang_arr;

    private WaitDialog waitDialog;
    private boolean isLoading=false;
    private int page_size=5;

    private Button btn_submit;
    List<RandomPagerTimu> old_list=null;
    /**
     * Whole percent of rows answered. initListView writes it on the load thread, and
     * setProgressBar applies it after Msg_LOAD_OK2.
     */
    private int progressBarStep;
    private ProgressBar progressBar;

    /**
     * Creates the database helpers and resolves the prefixed answer file name before onCreate
     * runs. old_list takes whatever AppApplication.RandomPagerTimu_List_ALL refers to at
     * construction time.
     */
    public TikuAll2Activity() {
        tikuDb=new TikuDb();
        moniPagerItemsDb=new MoniPagerItemsDb();
        zhentiPagerItemsDb =new ZhentiPagerItemsDb();

        localMonipagerErrorDb=new LocalMonipagerErrorDb();
        localZhentipagerErrorDb=new LocalZhentipagerErrorDb();

        localUserTestDb=new LocalUserTestDb();

        file_save_name_xuanxiang_arr=AppApplication.Pre+AppConfig.tiku_all_save_xuanxiang_file;

        old_list= AppApplication.RandomPagerTimu_List_ALL;


        progressBarStep=0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tikuall);

        // Each instance has its own handler, so a load's messages reach the instance that started it.
        handler=new MyHandler(this);
        initView(this);
        initTitleBar(this);

        WaitDialog.Builder waitBuilder = new WaitDialog.Builder(this);
        waitBuilder.setMessage("正在玩命加载中...");
        waitBuilder.setTitle("本地加载不要流量");

        waitDialog =waitBuilder.create();
        waitDialog.show();

        // The message is handled only after onCreate returns, so the wait dialog is on screen
        // before the load thread starts.
        handler.sendEmptyMessage(Msg_LOAD_OK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start this can run before the load thread has built the adapter. On returning
        // from another screen, it reattaches the loaded adapter so the rows are bound again, then
        // scrolls back to the saved row.
        update_listview_adapter();
        gotoListViewPos();
    }

    private void setProgressBar(){
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        progressBar.setProgress(progressBarStep);
    }



    /**
     * Counts the rows in the saved map that have a non-empty choice, and how many of those match
     * the item's standard answer string. It then opens MyScoreActivity with a whole-percent score
     * under the key "score". A missing file counts as an empty map, which gives 0.
     */
    private void show_all_score(final Context context){
        final String pre= AppApplication.Pre;
        final ArrayList<RandomPagerItem> RandomPagerItems= AppApplication.RandomPagerItems_ALL;

        HashMap<Integer, ArrayList<Integer>> file_select_save = (HashMap< Integer, ArrayList<Integer>>)ObjectWR.read(context,file_save_name_xuanxiang_arr);
        if(file_select_save==null)file_select_save=new HashMap<>();
        Set<Map.Entry<Integer, ArrayList<Integer>>> entrys = file_select_save.entrySet();
        int test_count=0,right_count=0,error_count=0;
        for (Map.Entry<Integer, ArrayList<Integer>> entry: entrys){
            Integer position=entry.getKey();
            ArrayList<Integer> value=entry.getValue();

            if(value==null||value.isEmpty()){
                continue;
            }else{
                test_count++;
            }

            RandomPagerItem item=RandomPagerItems.get(position);
            String t_from=item.getT_from();
            Integer t_id=item.getT_id();

            boolean isRight=Common.isRight2(item.getBiaozhunxuanxiang_str(), Common.toString2(value));
            if(isRight){
                right_count++;
            }else{
                error_count++;
            }

        }

        //计算分值
        int score=0;
        float pre_tmp=0f;
        if(test_count!=0) {
            //正确率
            pre_tmp = (right_count*100)/test_count;
            score=(int)Math.floor(pre_tmp);
        }


        //弹出得分
        Bundle bundle=new Bundle();
        bundle.putInt("score",score);
        ActivitySwitch.openActivity(MyScoreActivity.class,bundle,context);
    }




    /**
     * Runs on the worker thread started by the save-error button. For each answered row whose
     * choice differs from the standard answer, it adds one error to that question's record in the
     * table matching its t_from tag. Correct answers change nothing.
     */
    private void save_all_error_timu(final Context context){
        final String pre= AppApplication.Pre;
        final ArrayList<RandomPagerItem> RandomPagerItems= AppApplication.RandomPagerItems_ALL;

        HashMap<Integer, ArrayList<Integer>> file_select_save;
        // Read under the lock the list's writes of the same file take.
        synchronized (ObjectWR.class) {
            file_select_save = (HashMap< Integer, ArrayList<Integer>>)ObjectWR.read(context,file_save_name_xuanxiang_arr);
        }
        // No saved map means nothing was answered, so no table is touched.
        if(file_select_save==null)return;
        Set<Map.Entry<Integer, ArrayList<Integer>>> entrys = file_select_save.entrySet();
        for (Map.Entry<Integer, ArrayList<Integer>> entry: entrys){
            Integer position=entry.getKey();
            ArrayList<Integer> value=entry.getValue();
            if(value==null||value.isEmpty())continue;
            RandomPagerItem item=RandomPagerItems.get(position);

            String t_from = item.getT_from();
            int t_id = item.getT_id();
            boolean isRight = Common.isRight2(item.getBiaozhunxuanxiang_str(), Common.toString2(value));
            // t_from is compared with each of the three tags in turn. A row is written only to the
            // store whose tag it carries, and a tag matching none writes nothing.
            if (!isRight) {
                //存储错题
                if (t_from.equals(zhenti_from_tag)) {
                    LocalZhentipagerError local_model_save = new LocalZhentipagerError();
                    LocalZhentipagerError local_model = localZhentipagerErrorDb.getModel(this, t_id);
                    local_model_save.setZhentipageritem_id(t_id);
                    // With no record yet, the row starts at one error and zero right. Otherwise
                    // the existing id and right count are copied so that Update replaces that row
                    // with the error count raised by one.
                    if (local_model == null) {
                        local_model_save.setError_count(1);
                        local_model_save.setRight_count(0);
                        //存入数据库
                        localZhentipagerErrorDb.Save(this, local_model_save);
                    } else {
                        local_model_save.setId(local_model.getId());
                        local_model_save.setRight_count(local_model.getRight_count());
                        local_model_save.setError_count(local_model.getError_count()+1);

                        localZhentipagerErrorDb.Update(this, local_model_save);
                    }
                }
                //------------------------------------------------------------------------------
                if (t_from.equals(moni_from_tag)) {
                    LocalMonipagerError local_model = localMonipagerErrorDb.getModel(this, t_id);
                    LocalMonipagerError local_model_save = new LocalMonipagerError();
                    local_model_save.setMonipageritem_id(t_id);
                    if (local_model == null) {
                        local_model_save.setError_count(1);
                        local_model_save.setRight_count(0);
                        //存入数据库
                        localMonipagerErrorDb.Save(this, local_model_save);
                    } else {
                        local_model_save.setId(local_model.getId());
                        local_model_save.setRight_count(local_model.getRight_count());
                        local_model_save.setError_count(local_model.getError_count()+1);

                        localMonipagerErrorDb.Update(this, local_model_save);
                    }
                }
                //--------------------------------------------------------------------------------
                if (t_from.equals(tiku_from_tag)) {
                    LocalUserTest model = localUserTestDb.getModel(context, t_id);
                    LocalUserTest model_save = new LocalUserTest();
                    model_save.setT_id(t_id);
                    if (model == null) {
                        model_save.setError_count(1);
                        model_save.setRight_count(0);

                        localUserTestDb.Save(this, model_save);
                    } else {
                        model_save.setId(model.getId());
                        model_save.setRight_count(model.getRight_count());
                        model_save.setError_count(model.getError_count()+1);

                        localUserTestDb.Update(this, model_save);
                    }
                }
            }
        }
    }




    /**
     * Binds the position box and the navigation, score and save buttons. It also bumps the open
     * counter and may show the unregistered notice.
     */
    private void initView(final Context context) {
        headView=(HeadView) findViewById(R.id.titlebar);
        listView1=(ListView)findViewById(R.id.listview1);
        text_position=(EditText) findViewById(R.id.text_position);
        btn_submit=(Button) findViewById(R.id.btn_submit);
        btn_submit.setVisibility(View.GONE);

        image_dir=(ImageView) findViewById(R.id.image_dir);
        image_dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The icon is disabled for 500 ms so that quick repeat taps don't open several
                // trace screens.
                image_dir.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        image_dir.setEnabled(true);
                    }
                },500);

                // onScroll keeps text_position as the 1-based number of the first visible row. The
                // user may clear it or type over it; empty or non-numeric text opens nothing.
                int position;
                try {
                    position = Integer.parseInt(text_position.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                Bundle bundle= new Bundle();
                bundle.putInt("pos",position);
                ActivitySwitch.openActivity(TikuAllTraceActivity.class,bundle,context);
            }
        });

        // The toast shows first, and the database work runs on a new thread so the click returns
        // at once.
        btn_save_error =(Button) findViewById(R.id.btn_save_error);
        btn_save_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(view.getContext(),"已经在后台开启一个生成错题的子线程。您可以分别去[分类错题集]、【模拟错题集】、【真题错题集】查看错题",Toast.LENGTH_LONG).show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        save_all_error_timu(getApplicationContext());
                    }
                }).start();
            }
        });


        btn_go=(Button) findViewById(R.id.btn_go);
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int position;
                try {
                    position = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // Empty or non-numeric input is ignored, here and in next and previous.
                    return;
                }
                // text_position is 1-based, so the value minus one puts that row at the top. With
                // 5 shown, index 4 stays in place.
                listView1.setSelection(position-1);
            }
        });

        btn_next =(Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position;
                try {
                    position = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Passing the 1-based number unchanged moves one row down: with 5 shown, index 5,
                // the sixth row, comes to the top.
                listView1.setSelection(position);
            }
        });

        btn_score =(Button) findViewById(R.id.btn_score);
        btn_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The answer file is read and counted on the UI thread, and then the score screen
                // opens.
                show_all_score(v.getContext());
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                    }
                }).start();


            }
        });

        btn_pre =(Button) findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position;
                try {
                    position = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Subtracting two moves one row up: with 5 shown, index 3 comes to the top.
                listView1.setSelection(position-2);
            }
        });


        // The count is read and then stored plus one, so HIS holds the number of opens before this
        // one.
        hisSharedPre=new HisSharedPre(this);
        HIS=hisSharedPre.ShowIndex(AppApplication.Pre+AppConfig.HisRandNTag,AppConfig.HisRandNTag);
        hisSharedPre.Write(AppApplication.Pre+AppConfig.HisRandNTag,AppConfig.HisRandNTag,HIS+1);

        boolean isReged= Common.AppIsReged(context, AppApplication.Pre);
        // Only unregistered installs that were opened at least MaxRandN times before see the
        // notice. Both buttons just dismiss it, and the screen stays usable.
        if(!isReged&&HIS>=AppConfig.MaxRandN){
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle(MyString.getStrUnregTitle());
            builder.setMessage("亲，未注册版本有限制哦，如果请您联系客服支付注册，有更好体验哦！");
            builder.setPositiveButton(MyString.getStrQueDing(),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(MyString.getStrGuanBi(),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            customDialog = builder.create();
            customDialog.show();
        }
    }


    /**
     * Scrolls to the row saved by onScroll. A null read starts at the top.
     */
    private void gotoListViewPos(){
        Integer tiku_pos=(Integer) ObjectWR.read(this, tiku_all_pos_file);
        if(tiku_pos==null)tiku_pos=0;
        listView1.setSelection(tiku_pos);
    }


    /**
     * Appends one entry per id, first from zhenti, then moni, then tiku, to the list field itself
     * and returns that same list. This order fixes each question's position in the adapter, and so
     * the keys of the answer map.
     */
    private List<RandomPagerTimu> getTimuAllList(){
        //真题
        final List<Integer> zhenti_id_list=zhentiPagerItemsDb.getIDList(this);
        for(int i=0;i<zhenti_id_list.size();i++){
            RandomPagerTimu timu=new RandomPagerTimu();
            timu.setT_id(zhenti_id_list.get(i));
            timu.setT_from(zhenti_from_tag);
            list.add(timu);
        }

        //模拟
        final List<Integer> moni_id_list=moniPagerItemsDb.getIDList(this);
        for(int i=0;i<moni_id_list.size();i++){
            RandomPagerTimu timu=new RandomPagerTimu();
            timu.setT_id(moni_id_list.get(i));
            timu.setT_from(moni_from_tag);
            list.add(timu);
        }

        //分类
        final List<Integer> tiku_id_list=tikuDb.getIDList(this);
        for(int i=0;i<tiku_id_list.size();i++){
            RandomPagerTimu timu=new RandomPagerTimu();
            timu.setT_id(tiku_id_list.get(i));
            timu.setT_from(tiku_from_tag);
            list.add(timu);
        }

        return list;
    }


    /**
     * Runs on the load thread. It builds the list, computes the answered percent from the saved
     * map, and creates the adapter. It then posts Msg_LOAD_OK2 so that all view work happens on
     * the main thread.
     */
    private void initListView(final Context context) {
        try {
            list = getTimuAllList();
            int total_item_num=list.size();
            int all_done_item_num=0;
            int progress=0;

            HashMap<Integer, ArrayList<String>> file_select_save = (HashMap< Integer, ArrayList<String>>)ObjectWR.read(context,file_save_name_xuanxiang_arr);
            if(file_select_save!=null) {
                Collection<ArrayList<String>> values = file_select_save.values();
                for (ArrayList<String> values_one : values) {
                    if(values_one==null||values_one.isEmpty())continue;
                    all_done_item_num++;
                }
                // Integer division gives the whole percent answered. For example, 37 answered of
                // 400 gives 3700/400 = 9. A zero count throws into the catch below before the
                // adapter is created.
                progress = (int) Math.floor(all_done_item_num*100 / total_item_num);
                // When the file exists, any share below one percent, including no rows answered,
                // still shows 1. When the file is missing, the bar keeps 0.
                if(progress==0)progress=1;
                progressBarStep=progress;
            }

            adapter = new TikuAllActivityListViewAdapter(list, context);
            handler.sendEmptyMessage(Msg_LOAD_OK2);
        } catch (Exception e) {
            Log.e("aaa",e.toString());
            // The handler still closes the wait dialog; the list stays empty.
            handler.sendEmptyMessage(Msg_LOAD_OK2);
        }
    }


    private void update_listview_adapter(){
        listView1.setAdapter(adapter);
    }



    /**
     * Builds the title from the app name, the current app tag and the fixed label, joined by dots.
     * It wires the clear button, row taps and scroll tracking.
     */
    private void initTitleBar(final Context context){
        String app_name=getString(R.string.app_name);
        String app_class_tag= Common.getCurrentAppname(this);

        String title=app_name+"."+app_class_tag;
        title=title+".";
        title=title+"全部题目";

        headView.setTitle(title);
        headView.setRight2Resource();
        headView.setRight2Text("清空");
        Drawable button = ContextCompat.getDrawable(this, R.drawable.button);
        headView.setRight2Background(button);

        headView.setRight2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing writes null over the answer map and 0 over the saved row, then closes
                // the screen, so the next open restores neither.
                ObjectWR.write(view.getContext(),null,file_save_name_xuanxiang_arr);
                ObjectWR.write(view.getContext(),0,tiku_all_pos_file);
                TikuAll2Activity.this.finish();
            }
        });




        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A tap on a row scrolls so that the row after it is at the top.
                listView1.setSelection(position+1);
            }
        });


        listView1.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem is 0-based, so the box shows it plus one. This is the number
                // that go, next, previous and the trace icon read.
                text_position.setText(String.valueOf(firstVisibleItem+1));
                Integer pos = firstVisibleItem;
                // Only indices 3 and up are saved. Scrolling back near the top therefore leaves
                // the last saved row in the file. onScroll fires often, and each save writes the
                // file again.
                if(pos>=3){
                    ObjectWR.write(getApplicationContext(),pos,tiku_all_pos_file);
                }
            }
        });
    }





    /**
     * Holds the activity weakly so that queued messages don't keep a finished screen in memory; if
     * the activity is gone, the message is dropped. The handler is created in onCreate, so
     * handleMessage runs on the main thread.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<TikuAll2Activity> mOuter;

        public MyHandler(TikuAll2Activity outerInstance) {
            mOuter = new WeakReference<>(outerInstance);
        }

        @Override
        public void handleMessage(Message message) {
            final TikuAll2Activity outer = mOuter.get();
            if (outer != null) {
                switch (message.what) {
                    case Msg_LOAD_OK:
                        // initListView reads three databases and the answer file, so it runs on a
                        // new thread rather than the main one.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                outer.initListView(outer);
                            }
                        }).start();
                        break;
                    case Msg_LOAD_OK2:
                        outer.update_listview_adapter();

                        outer.gotoListViewPos();
                        outer.setProgressBar();
                        // The dialog is dismissed only after the adapter, position and progress
                        // bar are set, so it covers the whole load, including a failed one.
                        outer.waitDialog.dismiss();

                       // Simulating a tap on the trace icon opens TikuAllTraceActivity for the
                       // number now in text_position, once per completed load. Empty or
                       // non-numeric text opens nothing.
                       outer.image_dir.performClick();
                        break;


                }
                super.handleMessage(message);
            }
        }

    }

}
