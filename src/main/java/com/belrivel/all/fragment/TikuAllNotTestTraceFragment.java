/*
 * Lists every unanswered question in a four-column grid under a header titled with the app name.
 * initRecyclerView reads the saved answer map from file_save_name_xuanxiang_arr and keeps entries
 * whose option list is null or empty. It turns each kept key into an AllTestItem using
 * AppApplication.RandomPagerItems_ALL and gives the whole list to a MyItemRecyclerViewAdapter. The
 * list is built once per onCreateView.
 */
package com.belrivel.all.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrivel.all.R;
import com.belrivel.all.adapter.MyItemRecyclerViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.entities.AllTestItem;
import com.belrivel.all.entities.RandomPagerItem;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TikuAllNotTestTraceFragment extends Fragment {
    /**
     * Created lazily by getInstance and returned unchanged on every later call.
     */
    public static TikuAllNotTestTraceFragment mineFragment;


    // 题目状态保存文件
    private String file_save_name_xuanxiang_arr = AppApplication.Pre + AppConfig.tiku_all_save_xuanxiang_file;
    private  String listTitle = "未做题目";


    public static TikuAllNotTestTraceFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new TikuAllNotTestTraceFragment();
        }
        return mineFragment;
    }



    private HeadView headView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tikuall_not_test_trace, null);
        initView(view);
        return view;
    }

    private void initView(View view) {

        // 标题
        String appName = getString(R.string.app_name);
        String currentAppName = Common.getCurrentAppname(getActivity());
        String title = appName + "." + currentAppName + "." + listTitle;

        headView = (HeadView) view.findViewById(R.id.titlebar);
        headView.setTitle(title);

        initRecyclerView(view);
    }

    private void initRecyclerView(View view){
        RecyclerView recyclerView = view.findViewById(R.id.myRecyclerView1);
        // 4列网格布局
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 4));

        List<AllTestItem> allTestItemList = new ArrayList<>();

        HashMap<Integer, ArrayList<Integer>> saverMap
                = (HashMap<Integer, ArrayList<Integer>>) ObjectWR.read(view.getContext(),file_save_name_xuanxiang_arr);
        // A missing file becomes an empty map, so the grid gets an adapter with zero items instead
        // of none.
        if(saverMap==null){
            saverMap = new HashMap<>();
        }
        ArrayList<RandomPagerItem> randomPagerItems = AppApplication.RandomPagerItems_ALL;
        // There is no counter here: every entry with a null or empty option list is shown, so the
        // grid can be as long as the saved map.
        for(Map.Entry<Integer, ArrayList<Integer>> entry : saverMap.entrySet()) {
            Integer pos = entry.getKey();
            ArrayList<Integer> xuanxiang_list = entry.getValue();
            // 只取未作答的题目
            if(xuanxiang_list!=null){
                if(!xuanxiang_list.isEmpty()){
                    continue;
                }
            }

            AllTestItem allTestItem = new AllTestItem();
            // The key indexes RandomPagerItems_ALL directly and must be within its bounds.
            RandomPagerItem randomPagerItem = randomPagerItems.get(pos);

            allTestItem.setPos(pos);

            String t_from = randomPagerItem.getT_from();
            int t_id = randomPagerItem.getT_id();
            allTestItem.setT_from(t_from);
            allTestItem.setT_id(t_id);
            allTestItem.setBiaozhunxuanxiang_str(randomPagerItem.getBiaozhunxuanxiang_str());
            allTestItem.setUsertest_xuanxiang_str(Common.toString2(xuanxiang_list));

            allTestItemList.add(allTestItem);
        }

        // Built once from the finished list; opening the fragment again is the only way to see
        // newer saved answers.
        recyclerView.setAdapter(new MyItemRecyclerViewAdapter(allTestItemList, getContext()));
    }
}
