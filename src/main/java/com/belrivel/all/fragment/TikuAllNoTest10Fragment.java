/*
 * Shows up to ten unanswered questions from the whole question bank in a single-column list, with
 * a refresh action in the header and a button that opens the score screen. loadRecyclerView reads
 * the saved answer map from file_save_name_xuanxiang_arr, which maps a question position to its
 * chosen options. It keeps entries whose option list is null or empty, looks each position up in
 * AppApplication.RandomPagerItems_ALL and hands the built AllTestItem list to a new adapter. The
 * adapter field is shared with the score button, which reads the score from whichever adapter the
 * last load created.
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
import java.util.List;
import java.util.Map;

public class TikuAllNoTest10Fragment extends Fragment {
    /**
     * Cached instance handed out by getInstance; it is created on the first call and reused
     * afterwards, so every caller gets the same fragment object.
     */
    public static TikuAllNoTest10Fragment mineFragment;


    // 题目状态保存文件
    private String file_save_name_xuanxiang_arr = AppApplication.Pre + AppConfig.tiku_all_save_xuanxiang_file;
    /**
     * Last part of the header title; the 10 here is only text and is not linked to n_timu.
     */
    private String listTitle="碎片未做"+10+"题";


    public static TikuAllNoTest10Fragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new TikuAllNoTest10Fragment();
        }
        return mineFragment;
    }


    private HeadView headView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tikuall_nosort_timu_list, null);
        initView(view);
        return view;
    }

    RecyclerView recyclerView;
    TikuAllNoSortItemRecyclerViewAdapter adapter;
    private Button btn_score;
    private void initView(View view) {
        // 题目列表
        recyclerView = view.findViewById(R.id.myRecyclerView1);
        // 单列网格布局
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 1));

        btn_score = (Button) view.findViewById(R.id.btn_score);
        btn_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adapter is still null when every load so far found the saved map missing or
                // empty; in that case the score passed on is 0.
                int my_score = adapter == null ? 0 : adapter.readScore();
                Bundle bundle=new Bundle();
                bundle.putInt("score",my_score);
                ActivitySwitch.openActivity(MyScoreActivity.class,bundle,view.getContext());
            }
        });

        // 标题
        String appName = getString(R.string.app_name);
        String currentAppName = Common.getCurrentAppname(getActivity());
        // Title is the app name, the current app name/version and listTitle joined by dots.
        String title = appName + "." + currentAppName + "." + listTitle;

        headView = (HeadView) view.findViewById(R.id.titlebar);
        headView.setTitle(title);
        headView.setRight2Resource();
        headView.setRight2Text("刷新");
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.button);
        headView.setRight2Background(drawable);
        headView.setRight2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked header view is passed only so loadRecyclerView can reach a Context;
                // each refresh rereads the saved file and replaces the adapter.
                loadRecyclerView(view);
            }
        });

        loadRecyclerView(view);
    }

    /**
     * Upper bound on the list length, enforced by the counter check inside the loop.
     */
    private int n_timu=10;
    private void loadRecyclerView(View view){
        List<AllTestItem> allTestItemList = new ArrayList<>();

        HashMap<Integer, ArrayList<Integer>> saverMap
                = (HashMap<Integer, ArrayList<Integer>>) ObjectWR.read(view.getContext(), file_save_name_xuanxiang_arr);

        // A missing file or an empty map returns before any adapter is set, so the list keeps
        // whatever adapter an earlier load installed, or none.
        if(saverMap==null){
            return ;
        }
        if(saverMap.size()==0){
            return;
        }
        int n = 0;

        ArrayList<RandomPagerItem> randomPagerItems = AppApplication.RandomPagerItems_ALL;

        // HashMap iteration follows hash order rather than answer order, so which ten unanswered
        // questions appear depends on how the map iterates.
        for (Map.Entry<Integer, ArrayList<Integer>> entry : saverMap.entrySet()) {
            Integer pos = entry.getKey();
            ArrayList<Integer> xuanxiang_list = entry.getValue();
            // 只取未作答的题目
            if(xuanxiang_list!=null){
                if(!xuanxiang_list.isEmpty()){
                    continue;
                }
            }

            AllTestItem allTestItem = new AllTestItem();
            // The map key is used directly as an index into RandomPagerItems_ALL, so every kept
            // key must lie within that list's bounds.
            RandomPagerItem randomPagerItem = randomPagerItems.get(pos);

            allTestItem.setPos(pos);

            String t_from = randomPagerItem.getT_from();
            int t_id = randomPagerItem.getT_id();
            allTestItem.setT_from(t_from);
            allTestItem.setT_id(t_id);
            allTestItem.setBiaozhunxuanxiang_str(randomPagerItem.getBiaozhunxuanxiang_str());
            // xuanxiang_list is null or empty at this point.
            allTestItem.setUsertest_xuanxiang_str(Common.toString2(xuanxiang_list));

            // The counter is raised before the add. Entries one to ten are added, while the
            // eleventh is built but dropped when n reaches 11 and the loop stops.
            n += 1;
            if(n>n_timu){
                break;
            }

            allTestItemList.add(allTestItem);
        }

        adapter = new TikuAllNoSortItemRecyclerViewAdapter(allTestItemList, getContext());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new TikuAllNoSortItemRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onButtonClicked(int position) {
                // 处理按钮点击事件
                if(position<=recyclerView.getAdapter().getItemCount()){
                    // 获取 LinearLayoutManager并滚动到目标位置
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The cast holds because GridLayoutManager extends LinearLayoutManager; offset
                    // 0 puts the chosen row at the top of the list.
                    linearLayoutManager.scrollToPositionWithOffset(position,0);
                }

            }
        });

    }
}
