/*
 * Shows one mock exam paper, chosen by the pager_id extra, as a scrolling list of questions with
 * its title, an optional paper image and a position box for jumping between questions. onCreate
 * must call readHis first, because it creates hisSharedPre and loads HIS, which initListView uses
 * to restore the last scroll position. The scroll listener keeps the saved position and the
 * position box in step with the list. On submit, answers are read from the shared
 * AppApplication.PagerXuangxiangArr map and scored out of 100, and saveMonierror can then add them
 * to per-question right and wrong tallies on a background thread.
 */
package com.belrivel.all;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivel.all.adapter.PagerListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalMonipagerErrorDb;
import com.belrivel.all.db.MoniPagerDb;
import com.belrivel.all.db.MoniPagerImgDb;
import com.belrivel.all.db.MoniPagerItemsDb;
import com.belrivel.all.entities.LocalMonipagerError;
import com.belrivel.all.entities.MoniPager;
import com.belrivel.all.entities.MoniPagerImg;
import com.belrivel.all.entities.MoniPagerItems;
import com.belrivel.all.entities.PagerItems;
import com.belrivel.all.utils.ActivitySwitch;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.HisSharedPre;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.utils.TextViewImgString;
import com.belrivel.all.widget.CustomScrollDialog;
import com.belrivel.all.widget.HeadView;
import com.belrivel.all.widget.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoniPagerDetail2Activity extends Base2Activity {
    private Button btn_pager_img;
    private TextView textview_pager_img;
    private HeadView headView;
    private Button redo;

    private Button btn_pre;
    private Button btn_next;
    private Button btn_go;

    private EditText text_position;
    private Button btn_submit;
    /**
     * Paper id from the pager_id extra, set in onCreate before any view setup; the redo and scroll
     * handlers use it to build their history and stored-object keys.
     */
    private int Pager_ID = 0;
    private ListView listView;
    PagerListViewAdapter adapter;
    private TextView textView_pos;
    private TextView textView_title;
    /**
     * One helper per table, created with the activity and shared by every method that reads or
     * writes paper data.
     */
    private final MoniPagerDb moniPagerDb = new MoniPagerDb();
    private final MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
    private final MoniPagerImgDb moniPagerImgDb = new MoniPagerImgDb();
    private final LocalMonipagerErrorDb localMonipagerErrorDb  =  new LocalMonipagerErrorDb();
    private HisSharedPre hisSharedPre;
    //设置历史变量
    private static int  HIS=0;
    /**
     * Names the paper source; it is passed to the adapter and forms part of the key whose stored
     * object redo clears.
     */
    private static String pagerFrom = "moni";
    /**
     * Creates hisSharedPre and loads the saved first-visible index into the static HIS, using the
     * same two key strings that onScroll and redo write with, so a reopened paper resumes at the
     * question that was last at the top of the list.
     */
    private void readHis(int pagerId){
        //阅读历史
        this.hisSharedPre = new HisSharedPre(this);
        HIS = hisSharedPre.ShowIndex(AppApplication.Pre+AppConfig.MoniPagerTag+String.valueOf(pagerId),AppConfig.MoniPagerTag+String.valueOf(pagerId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager_detail2);

        Bundle extras = getIntent().getExtras();

        Pager_ID = extras.getInt("pager_id");
        // Must run before initListView, which reads HIS and whose scroll listener writes through
        // hisSharedPre.
        readHis(Pager_ID);
        // initView finds headView, btn_pager_img and textview_pager_img, so it has to run before
        // initTitleBar and initPagerImg, which use them.
        initView();
        initTitleBar(this);
        initPagerImg();
        initListView();
        test();
    }
    private void test(){

    }
    /**
     * 保存错题数据
     * @param pagerXuangxiangArr
     */
    private void saveMonierror(HashMap<Integer, ArrayList<Integer>> pagerXuangxiangArr){

        // A null or empty answer map saves nothing.
        if(pagerXuangxiangArr==null) return;
        if(pagerXuangxiangArr.size()<=0) return;

        Bundle extras = getIntent().getExtras();
        int pagerId = extras.getInt("pager_id");
        //当前滑动到的所在位置
        int _pos = extras.getInt("pos");

        // Walks keys 0 through size-1, so the map is expected to be keyed by zero-based question
        // index with no gaps; i+1 is the question number used to look up the stored item.
        for(int i = 0;i<pagerXuangxiangArr.size();i++){



            ArrayList<Integer> xuanxiang = pagerXuangxiangArr.get(i);

            // An unanswered question leaves its tally untouched.
            if(xuanxiang.size()<=0){
                continue;
            }

            //保存错题数据并且递增次数的考点
            MoniPagerItems moniPagerItems = moniPagerItemsDb.getModel(this,pagerId,i+1);
            //题号id也就是考点id
            int itemId = moniPagerItems.getId();


            // The tally is keyed by the question item id rather than by paper and number; null
            // means no tally exists yet.
            LocalMonipagerError localMonipagerError = localMonipagerErrorDb.getModel(this, itemId);

            // Example: a record with 2 right and 3 wrong becomes 2 right and 4 wrong after a wrong
            // answer, or 3 right and 3 wrong after a right one; with no record, a new one starts
            // at 0 right and 1 wrong, or 1 right and 0 wrong.
            if(!Common.isRight(moniPagerItems.getBiaozhunxuanxiang(), Common.toString2(xuanxiang))){

                LocalMonipagerError updateLocalMonipagerError = new LocalMonipagerError();
                updateLocalMonipagerError.setMonipageritem_id(itemId);

                //存在记录
                if(localMonipagerError!=null){


                    //设置ID
                    updateLocalMonipagerError.setId(localMonipagerError.getId());
                    //正确不变
                    updateLocalMonipagerError.setRight_count(localMonipagerError.getRight_count());
                    //错误加一
                    updateLocalMonipagerError.setError_count(localMonipagerError.getError_count()+1);
                    localMonipagerErrorDb.Update(this,updateLocalMonipagerError);

                }else{

                    //错误为1
                    updateLocalMonipagerError.setError_count(1);
                    //正确为0
                    updateLocalMonipagerError.setRight_count(0);
                    localMonipagerErrorDb.Save(this,updateLocalMonipagerError);


                }



            }else{//正确了

                LocalMonipagerError updateLocalMonipagerError = new LocalMonipagerError();
                updateLocalMonipagerError.setMonipageritem_id(itemId);

                //存在记录
                if(localMonipagerError!=null){


                    //设置ID
                    updateLocalMonipagerError.setId(localMonipagerError.getId());
                    //正确加一
                    updateLocalMonipagerError.setRight_count(localMonipagerError.getRight_count()+1);
                    //错误不变
                    updateLocalMonipagerError.setError_count(localMonipagerError.getError_count());
                    localMonipagerErrorDb.Update(this,updateLocalMonipagerError);

                }else{

                    //错误为0
                    updateLocalMonipagerError.setError_count(0);
                    //正确为1
                    updateLocalMonipagerError.setRight_count(1);
                    localMonipagerErrorDb.Save(this,updateLocalMonipagerError);


                }

            }



        }



    }
    private void initView(){
        Bundle extras = getIntent().getExtras();

        int pagerId = extras.getInt("pager_id");
        //当前滑动到的所在位置
        int _pos = extras.getInt("pos");


        // The paper record supplies the title set below.
        MoniPager moniPager = moniPagerDb.getMoniPager(this, pagerId);

        textView_pos = (TextView) findViewById(R.id.textview_pos);
        // pos is shown as it came in the extras and is passed on unchanged when redo reopens the
        // activity.
        textView_pos.setText(String.valueOf(_pos));
        textView_title = (TextView) findViewById(R.id.textview_title);
        textview_pager_img = (TextView) findViewById(R.id.textview_pager_img);
        //图片按钮显示
        btn_pager_img = (Button) findViewById(R.id.btn_pager_img);
        btn_pager_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Toggles the paper image between shown and hidden; initPagerImg starts it hidden.
                if(textview_pager_img.getVisibility()==View.VISIBLE){
                    textview_pager_img.setVisibility(View.GONE);
                }else{
                    textview_pager_img.setVisibility(View.VISIBLE);
                }

            }
        });
        textView_title.setText(moniPager.getTitle());
        headView = (HeadView) findViewById(R.id.titlebar);
        redo = (Button) findViewById(R.id.btn_redo);
        redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除已完成数据
                ObjectWR.write(v.getContext(), null, AppApplication.Pre+"_"+pagerFrom+"_"+String.valueOf(Pager_ID));

                final WaitDialog waitDialog = Common.getWaitCustomDialog(v.getContext());
                // The thread resets the reading history to 0 and starts a fresh copy of this
                // activity with the same pager_id and pos, so the new instance's readHis loads 0
                // and its list opens at the first question.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        Bundle bundle  = new Bundle();
                        bundle.putInt("pager_id",Pager_ID);
                        bundle.putInt("pos",_pos);

                        //阅读历史清零
                        hisSharedPre.Write(AppApplication.Pre+AppConfig.MoniPagerTag+String.valueOf(Pager_ID),AppConfig.MoniPagerTag+String.valueOf(Pager_ID), 0);

                        ActivitySwitch.openActivity(MoniPagerDetail2Activity.class, bundle, v.getContext());
                        waitDialog.dismiss();


                    }
                }).start();
                // Runs at once on the UI thread without waiting for the thread, so this screen
                // closes while the new one is being started.
                finish();







            }
        });



    }
    //初始化标题
    private void initTitleBar(Context context){

        headView.setGobackVisible();
        headView.setGoback2InVisible();

        Bundle extras = getIntent().getExtras();

        int pagerId = extras.getInt("pager_id");
        //当前滑动到的所在位置
        int _pos = extras.getInt("pos");

        // The title joins the app name, the current app name from Common and the mock exam label,
        // separated by dots.
        String title = getString(R.string.app_name)+"."+Common.getCurrentAppname(this)+".";

        title += getString(R.string.moni_zhenti);

        headView.setTitle(title);
    }

    /**
     * 如果json 中有图片的话，那么需要赋值
     */
    private void initPagerImg(){
        Bundle extras = getIntent().getExtras();

        int pagerId = extras.getInt("pager_id");

        // With an image record, its content is rendered into textview_pager_img but kept hidden
        // until the button is pressed; without one, both the text view and its button are hidden.
        MoniPagerImg moniPagerImg = moniPagerImgDb.getModel(this,pagerId);
        if(moniPagerImg!=null){
            String pager_img = moniPagerImg.getPager_img();
            TextViewImgString.displayPagerImg(this,textview_pager_img,pager_img);
            textview_pager_img.setVisibility(View.GONE);
        }else{
            textview_pager_img.setVisibility(View.GONE);
            btn_pager_img.setVisibility(View.GONE);
        }

    }

    private void initListView(){

        listView = (ListView) findViewById(R.id.listview_pager_items);
        btn_go = (Button) findViewById(R.id.btn_go);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_pre = (Button) findViewById(R.id.btn_pre);
        text_position = (EditText) findViewById(R.id.text_position);

        //下一页
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position box shows a one-based number, so selecting index num moves one
                // question forward: with 3 shown (index 2), index 3 is selected and 4 is shown.
                // Text that is not a number does nothing.
                int num;
                try {
                    num = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                listView.setSelection(num);

            }
        });


        //上一页
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int num;
                try {
                    num = Integer.parseInt(text_position.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // num-2 turns the shown one-based number into the index of the previous question:
                // with 3 shown, index 1 is selected and 2 is shown.
                listView.setSelection(num-2);

            }
        });

        text_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // num-1 turns the typed one-based number into an index; any exception, such as
                    // from non-numeric text, is ignored and the list stays put.
                    int num = Integer.parseInt(text_position.getText().toString());
                    listView.setSelection(num-1);
                }catch(Exception e){

                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Tapping a question scrolls the list so that the question after it is at the top.
                listView.setSelection(position+1);

            }



        });


        //监听listview 滚动到第几题
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Runs on every scroll callback, saving the zero-based first visible index for readHis
            // and showing that index plus one in the position box, so index 0 shows 1.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //显示数字都是从1开始的
                hisSharedPre.Write(AppApplication.Pre+AppConfig.MoniPagerTag+String.valueOf(Pager_ID),AppConfig.MoniPagerTag+String.valueOf(Pager_ID), firstVisibleItem);

                text_position.setText(String.valueOf(firstVisibleItem+1));
            }
        });

        Bundle extras = getIntent().getExtras();

        int pagerId = extras.getInt("pager_id");

        List<PagerItems> list = new ArrayList<PagerItems>();

        // Each stored item is copied field by field into a PagerItems for the adapter.
        for(MoniPagerItems moniPagerItems : moniPagerItemsDb.getList(this, pagerId)){
            PagerItems pagerItems = new PagerItems();
            pagerItems.setId(moniPagerItems.getId());
            pagerItems.setBiaozhunxuanxiang(moniPagerItems.getBiaozhunxuanxiang());
            pagerItems.setPager_id(moniPagerItems.getPager_id());
            pagerItems.setT_num(moniPagerItems.getT_num());
            pagerItems.setTixing_tag(moniPagerItems.getTixing_tag());
            pagerItems.setEncoded(moniPagerItems.getEncoded());
            pagerItems.setT_content(moniPagerItems.getT_content());
            pagerItems.setT_jiexi(moniPagerItems.getT_jiexi());
            pagerItems.setIs_html(moniPagerItems.getIs_html());
            pagerItems.setN_xuanxiang(moniPagerItems.getN_xuanxiang());
            pagerItems.setTopic_id(moniPagerItems.getTopic_id());

            list.add(pagerItems);
        }

        // The list is published through the static AppApplication.AllPagerItems; the cast holds
        // because list was created as an ArrayList.
        AppApplication.AllPagerItems = (ArrayList<PagerItems>) list;

        adapter = new PagerListViewAdapter(list,pagerFrom,pagerId,this);
        listView.setAdapter(adapter);
        // Restores the position loaded by readHis, which therefore has to run before this method.
        listView.setSelection(HIS);

        //点击提交的时候
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The question count of the paper, used as the denominator of the score.
                int totalT = list.size();
                // Selections come from the shared static map as it stands when submit is pressed.
                HashMap<Integer, ArrayList<Integer>> pagerXuangxiangArr = AppApplication.PagerXuangxiangArr;

                int rightNum = 0;//正确的数量

                // Counts correct answers for each key in the map, pairing key i with list item i.
                for(int i = 0;i<pagerXuangxiangArr.size();i++){

                    String xuanxiang = Common.toString(pagerXuangxiangArr.get(i));
                    String biaozhun = list.get(i).getBiaozhunxuanxiang();


                    // A single-option answer such as A gets a trailing comma and becomes "A,"
                    // before Common.isRight compares it.
                    if(!biaozhun.contains(",")){
                        biaozhun+=",";
                    }

                    //答案比较
                    if(Common.isRight(biaozhun, xuanxiang)){
                        rightNum++;
                    }
                }

                // Integer score out of 100, rounded down: 7 right out of 9 gives 700/9 = 77.
                String fenshu = "你本次得分为："+String.valueOf((rightNum*100/totalT))+" 分(100分制)\r\n";
                // Adds one line per question in the list, with the chosen letters, the standard
                // answer and a right or wrong mark.
                for(int i =0;i<list.size();i++){
                    //标准选项 eg A,B,D
                    String biaozhun = list.get(i).getBiaozhunxuanxiang();

                    if(!biaozhun.contains(",")){
                        biaozhun+=",";
                    }

                    fenshu+="题号："+String.valueOf((i+1))+" ";
                    fenshu+="您的选择:"+ Common.getABCDE(pagerXuangxiangArr.get(i)) +" ";
                    fenshu+=" 标准答案:"+ Common.getABCDE(biaozhun);

                    if(Common.isRight(biaozhun, Common.toString(pagerXuangxiangArr.get(i)))){
                        //正确
                        fenshu+="=>对√\r\n";
                    }else{
                        //错误
                        fenshu+="=>错×\r\n";
                    }
                    fenshu+="\n\r";
                }

                //提示得分
                CustomScrollDialog.Builder builder = new  CustomScrollDialog.Builder(view.getContext());
                builder.setMessage(fenshu);
                // 生成错题 adds this submission to the right and wrong tallies; 关闭 only closes the
                // dialog.
                builder.setPositiveButton("生成错题", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The error records are written off the UI thread after the dialog closes,
                        // from a copy of the answers taken here, one save at a time.
                        final HashMap<Integer, ArrayList<Integer>> xuanxiang = Common.copyXuanxiang(pagerXuangxiangArr);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //错题保存
                                synchronized (LocalMonipagerErrorDb.class) {
                                    saveMonierror(xuanxiang);
                                }
                            }
                        }).start();
                    }
                });
                builder.setNegativeButton("关闭", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

    }
}
