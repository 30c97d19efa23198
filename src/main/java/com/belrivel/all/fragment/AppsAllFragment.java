/*
 * Fills the list view with FragmentAppsListViewAdapter over the product list
 * AppApplication.FromSiteBelrivelAppinfo as it stands when initView runs. The reload button starts
 * SiteApi.getAllDatabaseinfo on a worker thread and waits for it to finish. It then re-reads the
 * same static list, so the fetch must have filled that field for the list to appear. When the list
 * is still null, it shows a toast, relaunches the package's launch activity and kills the current
 * process. lazyload only clears isPrepared.
 */
package com.belrivel.all.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.belrivel.all.R;
import com.belrivel.all.adapter.FragmentAppsListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.BaseLazyFragment;
import com.belrivel.all.entities.BelrivelAppinfo;
import com.belrivel.all.utils.SiteApi;
import com.belrivel.all.widget.HeadView;

import java.util.List;

/**
 * Lists every product in AppApplication.FromSiteBelrivelAppinfo. When that list is null, only a
 * reload button is shown.
 */
public class AppsAllFragment extends BaseLazyFragment {
    public static AppsAllFragment mineFragment;
    @SuppressLint("ValidFragment")
    public static AppsAllFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new AppsAllFragment();
        }
        return mineFragment;
    }

    private HeadView headView;
    private View inflate;
    private boolean isPrepared;

    private ListView listview_appsall;
    private Button btn_reload_all;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before lazyload so the inherited visibility check can run once for this view.
        isPrepared = true;
        inflate = inflater.inflate(R.layout.fragment_appsall, container, false);
        initView(inflate);
        lazyload();
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(final View inflate) {
        headView= inflate.findViewById(R.id.titlebar);
        headView.setTitle(getString(R.string.app_name) + ".全部产品");

        listview_appsall= inflate.findViewById(R.id.listview_appsall);

        // Snapshot of the static list taken before the listener is wired; only this snapshot
        // decides whether the reload button shows.
        List<BelrivelAppinfo> apps = AppApplication.FromSiteBelrivelAppinfo;

        btn_reload_all= inflate.findViewById(R.id.btn_reload_all);
        // Hidden by default and made visible only by the null check at the end of initView.
        btn_reload_all.setVisibility(View.GONE);
        btn_reload_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Thread thread=new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SiteApi.getAllDatabaseinfo(v.getContext());
                    }
                });
                thread.start();
                try {
                    // Blocks the click handler until the fetch thread returns, so the static field
                    // read below reflects whatever the fetch stored.
                    thread.join();
                    btn_reload_all.setVisibility(View.GONE);

                    // Reads the static field again rather than the earlier snapshot, because the
                    // fetch may have replaced it.
                    if(AppApplication.FromSiteBelrivelAppinfo!=null) {
                        FragmentAppsListViewAdapter fragmentAppsListViewAdapter = new FragmentAppsListViewAdapter(
                                AppApplication.FromSiteBelrivelAppinfo, v.getContext());
                        listview_appsall.setAdapter(fragmentAppsListViewAdapter);
                    }else{
                        Toast.makeText(v.getContext(), "联网才会加载全部产品数据，您可以联网后重新启动App即可", Toast.LENGTH_LONG).show();

                        // Builds the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP, starts
                        // it, then ends the current process so the app starts over.
                        Intent launchIntent = inflate.getContext().getPackageManager().getLaunchIntentForPackage(inflate.getContext().getPackageName());
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(launchIntent);
                        android.os.Process.killProcess(android.os.Process.myPid());

                    }

                } catch (InterruptedException e) { }
            }
        });

        // A null list leaves the button visible and skips the adapter; an empty, non-null list
        // gets an empty adapter instead.
        if(apps==null){
            btn_reload_all.setVisibility(View.VISIBLE);
            return;
        }

        FragmentAppsListViewAdapter fragmentAppsListViewAdapter=new FragmentAppsListViewAdapter(apps,getActivity());
        listview_appsall.setAdapter(fragmentAppsListViewAdapter);
    }

    @Override
    protected void lazyload() {
        // Proceeds only when onCreateView has just set isPrepared and the inherited isVisible flag
        // is true; clearing isPrepared limits this to one pass per view creation.
        if(!isPrepared||!isVisible){
            return;
        }

        isPrepared = false;
    }
}
