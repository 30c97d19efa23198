/*
 * Shows products registered on this device. Entries from BelrivelAppinfoDb are first filtered
 * through Common.AppIsRegedByApp. When the site list AppApplication.FromSiteBelrivelAppinfo is
 * non-empty, it replaces that result with the registered site entries. The second pass checks
 * registration only and does not require a local record. lazyload does nothing beyond clearing
 * isPrepared.
 */
package com.belrivel.all.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrivel.all.R;
import com.belrivel.all.adapter.FragmentAppsListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.BaseLazyFragment;
import com.belrivel.all.db.BelrivelAppinfoDb;
import com.belrivel.all.entities.BelrivelAppinfo;
import com.belrivel.all.utils.Common;
import com.belrivel.all.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

public class AppsRegedFragment extends BaseLazyFragment {
    public static AppsRegedFragment mineFragment;
    @SuppressLint("ValidFragment")
    public static AppsRegedFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new AppsRegedFragment();
        }
        return mineFragment;
    }
    private HeadView headView;

    private ListView listview_appsreged;
    private final BelrivelAppinfoDb belrivelAppinfoDb=new BelrivelAppinfoDb();

    private View inflate;
    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isPrepared = true;
        inflate = inflater.inflate(R.layout.fragment_appsreged, container, false);
        initView(inflate);
        lazyload();
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View inflate) {
        headView= inflate.findViewById(R.id.titlebar);
        headView.setTitle(getString(R.string.app_name) + ".已注册产品");

        listview_appsreged= inflate.findViewById(R.id.listview_appsreged);

        List<BelrivelAppinfo> apps = belrivelAppinfoDb.getModelList(getActivity());

        //遍本地库已安装产品,筛选已经注册程序
        List<BelrivelAppinfo> newapps=new ArrayList<>();
        // A null local list leaves newapps empty, so apps becomes an empty list rather than null.
        if(apps!=null){
            for(BelrivelAppinfo info: apps){
                if(Common.AppIsRegedByApp(getActivity(),info.getAppcode())){
                    newapps.add(info);
                }
            }
        }
        apps=newapps;


        //再从线上的全部产品中,筛选已注册程序
        newapps=new ArrayList<>();

        List<BelrivelAppinfo> belrivelAppinfos = AppApplication.FromSiteBelrivelAppinfo;
        // An empty or null site list keeps the locally filtered result; otherwise the site-based
        // result wins even if it is empty.
        if(belrivelAppinfos!=null&&belrivelAppinfos.size()>0){
            for(BelrivelAppinfo info: belrivelAppinfos){
                String appcode=info.getAppcode();
                if(Common.AppIsRegedByApp(getActivity(),appcode)){
                    newapps.add(info);
                }
            }
            apps=newapps;
        }

        // apps is never null here because both branches assign a freshly built list.
        FragmentAppsListViewAdapter fragmentAppsListViewAdapter=new FragmentAppsListViewAdapter(apps,getActivity());
        listview_appsreged.setAdapter(fragmentAppsListViewAdapter);
    }

    @Override
    protected void lazyload() {
        if(!isPrepared||!isVisible){
            return;
        }

        isPrepared = false;
    }
}
