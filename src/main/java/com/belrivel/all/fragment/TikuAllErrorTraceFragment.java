/*
 * Shows, in a four-column grid, every question the user answered wrongly, read from the same saved
 * answer map as the other lists, with no cap, refresh or score button. onCreateView inflates the
 * layout, and initView sets the title and calls initRecyclerView. initRecyclerView reads the map,
 * keeps the wrong entries and installs a local adapter. getInstance caches one instance in a
 * static field.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 错题号
 */
public class TikuAllErrorTraceFragment extends Fragment {

    public TikuAllErrorTraceFragment() {
    }
    private HeadView headView;

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    public static TikuAllErrorTraceFragment mineFragment;
    /**
     * Saved answer file that initRecyclerView reads the map from.
     */
    private String file_save_name_xuanxiang_arr= AppApplication.Pre+AppConfig.tiku_all_save_xuanxiang_file;
    private String listTitle="错题号";

    public static TikuAllErrorTraceFragment getInstance() {
        if (mineFragment == null)
            mineFragment = new TikuAllErrorTraceFragment();
        return mineFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_tikuall_not_test_trace, null);

        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {
        // The title is app_name, current app name and listTitle joined by dots.
        String appTitle=getString(R.string.app_name)+"."+Common.getCurrentAppname(getActivity());
        String title=appTitle+"."+listTitle;
        headView = (HeadView) contentView.findViewById(R.id.titlebar);
        headView.setTitle(title);
        initRecyclerView(contentView);
    }

    // 错题,有做但做错的题目
    private void initRecyclerView(View contentView) {
        // 获取Recyclerview对象
        RecyclerView recyclerView=(RecyclerView)contentView.findViewById(R.id.myRecyclerView1);
        // Four spans put four questions on each row.
        recyclerView.setLayoutManager(new GridLayoutManager(contentView.getContext(), 4));

        List<AllTestItem>  errorItemList = new ArrayList<AllTestItem>();
        // A missing map returns before any adapter is set. An empty map passes this check and
        // yields an adapter with no items.
        HashMap<Integer, ArrayList<Integer>> saverMap = (HashMap<Integer, ArrayList<Integer>>) ObjectWR.read(contentView.getContext(),file_save_name_xuanxiang_arr);
        if(saverMap==null){ // 未做过
            return;
        }
        // Map keys are indices into this list of all questions.
        ArrayList<RandomPagerItem> randomPagerItems_all=AppApplication.RandomPagerItems_ALL;

        // HashMap iteration, so rows come in no sorted order.
        Iterator<Map.Entry<Integer, ArrayList<Integer>>> entries = saverMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, ArrayList<Integer>> entry = entries.next();
            Integer key = entry.getKey();
            ArrayList<Integer> xuanxiang_list = entry.getValue();
            // Entries with no chosen option have nothing to judge and are skipped.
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
            // An entry is listed only when the user's joined choices do not match the standard
            // answer string.
            boolean isRight=Common.isRight2(biaozhunxuanxiang_str,usertest_xuanxiang_str);
            if(!isRight){
                errorItemList.add(item);
            }

        }
        // 填充Recyclerview
        MyItemRecyclerViewAdapter adapter=new MyItemRecyclerViewAdapter(errorItemList, this.getContext());
        // The adapter stays local because nothing else on this screen reads it later.
        recyclerView.setAdapter(adapter);
    }


}
