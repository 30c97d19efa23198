/*
 * Shows up to 100 questions the user answered wrongly, built from the saved map of chosen options,
 * with a score button and a refresh button in the title bar. onCreateView inflates the layout and
 * hands it to initView, which wires both buttons and then calls loadRecyclerView; refresh calls
 * loadRecyclerView again. Each load rebuilds the list and replaces the adapter field, which the
 * score button reads. getInstance keeps one shared instance in a static field.
 */
package com.belrivel.all.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belrivel.all.MyScoreActivity;
import com.belrivel.all.R;
import com.belrivel.all.adapter.TikuAllNoSortItemRecyclerViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.entities.AllTestItem;
import com.belrivel.all.entities.RandomPagerItem;
import com.belrivel.all.utils.ActivitySwitch;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * 错题100
 *
 */
public class TikuAllError100Fragment extends Fragment {
    public TikuAllError100Fragment() {
    }
    private HeadView headView;
    /**
     * Holds the instance handed out by getInstance; nothing here clears it once set.
     */
    public static TikuAllError100Fragment mineFragment;
    /**
     * Name of the saved answer file, made from the app prefix and the configured file name;
     * loadRecyclerView reads the answer map from it.
     */
    private String file_save_name_xuanxiang_arr= AppApplication.Pre+AppConfig.tiku_all_save_xuanxiang_file;
    private String listTitle="消灭错题100个";

    RecyclerView recyclerView;
    TikuAllNoSortItemRecyclerViewAdapter adapter;

    private Button btn_score;

    /**
     * Cap on how many wrong questions are listed; loadRecyclerView stops at the first wrong answer
     * beyond it.
     */
    private int n_timu=100;

    public static TikuAllError100Fragment getInstance() {
        if (mineFragment == null)
            mineFragment = new TikuAllError100Fragment();
        return mineFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout parameters from XML are not applied.
        View contentView = inflater.inflate(R.layout.fragment_tikuall_nosort_timu_list, null);

        initView(contentView);
        return contentView;
    }




    private void initView(View contentView) {
        // 获取Recyclerview对象

        recyclerView=(RecyclerView)contentView.findViewById(R.id.myRecyclerView1);
        // One span gives a single column. GridLayoutManager is a LinearLayoutManager, which the
        // scroll listener below casts it to.
        recyclerView.setLayoutManager(new GridLayoutManager(contentView.getContext(), 1));
        btn_score=(Button)contentView.findViewById(R.id.btn_score);
        // Score is 0 until a load has created an adapter, as when no answers are saved; otherwise
        // the adapter computes it.
        btn_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 我的成绩
                int score=adapter == null ? 0 : adapter.readScore();
                Bundle bundle=new Bundle();
                bundle.putInt("score",score);
                ActivitySwitch.openActivity(MyScoreActivity.class,bundle,v.getContext());//通过bundle传送原始数据
            }
        });

        // The title is app_name, the current app name and listTitle joined by dots, as in "X.Y.消灭错题100个".
        String appTitle=getString(R.string.app_name)+"."+ Common.getCurrentAppname(getActivity());
        String title=appTitle+"."+listTitle;
        headView = (HeadView) contentView.findViewById(R.id.titlebar);
        headView.setTitle(title);
        headView.setRight2Resource();
        headView.setRight2Text("刷新");
        Drawable drawable_button= ContextCompat.getDrawable(this.getContext(),R.drawable.button);
        headView.setRight2Background(drawable_button);
        // The title-bar view passed on is used by loadRecyclerView only for its context.
        headView.setRight2Listener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                loadRecyclerView(v);
            }
        });
        loadRecyclerView(contentView); // 加载题目列表
    }

    /**
     * Rebuilds the list from scratch on every call. When the saved map is missing or empty it
     * returns early, leaving the RecyclerView and the adapter field as they were.
     */
    private void loadRecyclerView(View contentView){
        List<AllTestItem>  allTestItemList = new ArrayList<AllTestItem>();
        HashMap<Integer, ArrayList<Integer>> saverMap = (HashMap<Integer, ArrayList<Integer>>) ObjectWR.read(contentView.getContext(),file_save_name_xuanxiang_arr);
        if(saverMap==null){ // 未做过
            return;
        }else if(saverMap.size()==0){
            return;
        }

        // Keys of the saved map are indices into this list of all questions.
        ArrayList<RandomPagerItem> randomPagerItems_all=AppApplication.RandomPagerItems_ALL;

        // HashMap iteration order is not sorted, so the row order and which wrong answers fall
        // within the cap depend on it.
        Iterator<Map.Entry<Integer, ArrayList<Integer>>> entries = saverMap.entrySet().iterator();
        int n=0;
        while (entries.hasNext()) {
            Map.Entry<Integer, ArrayList<Integer>> entry = entries.next();
            Integer key = entry.getKey();
            ArrayList<Integer> xuanxiang_list = entry.getValue();
            // An entry with no chosen option has nothing to judge, so it is neither listed nor
            // counted.
            if(xuanxiang_list==null||xuanxiang_list.isEmpty()){
                continue;
            }
            AllTestItem item = new AllTestItem();
            RandomPagerItem randomPagerItem=randomPagerItems_all.get(key);
            item.setPos(key);
            String t_from = randomPagerItem.getT_from();//  题目来源
            int t_id = randomPagerItem.getT_id();
            item.setT_from(t_from);
            item.setT_id(t_id);
            String biaozhunxuanxiang_str = randomPagerItem.getBiaozhunxuanxiang_str();
            item.setBiaozhunxuanxiang_str(biaozhunxuanxiang_str);
            String usertest_xuanxiang_str= Common.toString2(xuanxiang_list);
            item.setUsertest_xuanxiang_str(usertest_xuanxiang_str);
            // Compares the standard answer string with the user's joined choices; correct entries
            // are skipped before they are counted.
            boolean isRight=Common.isRight2(biaozhunxuanxiang_str,usertest_xuanxiang_str);
            if(isRight){   continue;  }
            // n counts wrong answers. With 150 of them, the 101st makes n 101, the loop breaks,
            // and 100 items are listed.
            n++;
            if(n>n_timu){break;}
            allTestItemList.add(item);
        }
        // 填充Recyclerview
        adapter=new TikuAllNoSortItemRecyclerViewAdapter(allTestItemList, this.getContext());
        // The new adapter replaces any earlier one, so a refresh drops the previous rows and their
        // score.
        recyclerView.setAdapter(adapter);
        // 设置Item的监听事件
        adapter.setOnItemClickListener(new TikuAllNoSortItemRecyclerViewAdapter.OnItemClickListener() {
            // Scrolls so the chosen position sits at the top, offset 0, when it does not exceed
            // the item count.
            @Override
            public void onButtonClicked(int n_pos) {
                // 底部转到recyclerview
                if (n_pos <= recyclerView.getAdapter().getItemCount()) {
                    ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(n_pos, 0);
                }
            }
        });
    }



}
