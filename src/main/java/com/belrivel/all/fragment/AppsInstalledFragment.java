/*
 * Lists installed products from BelrivelAppinfoDb for the current database. When
 * AppApplication.FromSiteBelrivelAppinfo is available, the list shows those site entries that also
 * have a local record. When this fragment's view is created while visible, lazyload calls
 * startLastApp. That method sets the global database names and AppApplication.Pre from a stored
 * selection, or else from Conf.db_default_name. It then opens MainActivity when no live instance
 * exists.
 */
package com.belrivel.all.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrivel.all.MainActivity;
import com.belrivel.all.R;
import com.belrivel.all.adapter.FragmentAppsListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.BaseLazyFragment;
import com.belrivel.all.app.Conf;
import com.belrivel.all.db.BelrivelAppinfoDb;
import com.belrivel.all.entities.BelrivelAppinfo;
import com.belrivel.all.utils.ActivitySwitch;
import com.belrivel.all.utils.ObjectWR;
import com.belrivel.all.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

public class AppsInstalledFragment extends BaseLazyFragment {
    public static AppsInstalledFragment mineFragment;
    @SuppressLint("ValidFragment")
    public static AppsInstalledFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new AppsInstalledFragment();
        }
        return mineFragment;
    }
    private HeadView headView;

    private ListView listview_appsinstalled;

    private final BelrivelAppinfoDb belrivelAppinfoDb=new BelrivelAppinfoDb();

    private View inflate;
    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isPrepared = true;
     inflate = inflater.inflate(R.layout.fragment_appsinstalled, container, false);
     initView(inflate);
        lazyload();
        return inflate;
    }


    /**
     * The stored value under "benshenmedall_curr_app" takes priority; only when it is null is
     * Conf.db_default_name used. The casts require getContext() to be an Activity.
     */
    private void startLastApp() {
        Context context = getContext();
        Object curr_db=ObjectWR.read(context,"benshenmedall_curr_app");
        if (curr_db != null) {
            // Lowercased prefix names both databases, e.g. a stored "Anesthesia" gives
            // "anesthesia.db" and "anesthesia_local.db".
            String Pre = curr_db.toString().toLowerCase();

            AppApplication.DatabaseNameCurrent = Pre + ".db";
            AppApplication.DatabaseNameCurrent2 = Pre + "_local.db";
            AppApplication.Pre = Pre;
            Bundle b = new Bundle();
            MainActivity main_instance = MainActivity.main_instance;
            // MainActivity is opened when no instance is recorded, or, on API 17 and above, when
            // the recorded one is destroyed; a live instance, or any instance below API 17, opens
            // nothing.
            if (main_instance != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (main_instance.isDestroyed() == true) {
                        ActivitySwitch.openActivity(MainActivity.class, b, (Activity) context);
                    }
                }
            } else {
                ActivitySwitch.openActivity(MainActivity.class, b, (Activity) context);
            }
        }else {
            // Splits on a literal dot, e.g. "Foo.db" gives prefix "foo", and "a.b.db" gives "a"; a
            // name without a dot leaves the prefix empty and nothing below runs.
            String[] nameParts=Conf.db_default_name.split("\\.");
            String Pre = "";
            if (nameParts.length > 1) {
                Pre = nameParts[0];
            }
            Pre=Pre.toLowerCase();
            if (!Pre.isEmpty()) {
                AppApplication.DatabaseNameCurrent = Pre + ".db";
                AppApplication.DatabaseNameCurrent2 = Pre + "_local.db";
                AppApplication.Pre = Pre;
                Bundle b = new Bundle();
                MainActivity main_instance = MainActivity.main_instance;
                if (main_instance != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (main_instance.isDestroyed() == true) {
                            ActivitySwitch.openActivity(MainActivity.class, b, (Activity) context);
                        }
                    }
                } else {
                    ActivitySwitch.openActivity(MainActivity.class, b, (Activity) context);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    private void initView(View inflate) {
        headView= inflate.findViewById(R.id.titlebar);
        headView.setTitle(getString(R.string.app_name) + ".已安装产品");

        listview_appsinstalled= inflate.findViewById(R.id.listview_appsinstalled);

        //从本地数据库取已安装程序
        List<BelrivelAppinfo> apps = belrivelAppinfoDb.getModelList(getActivity());

        List<BelrivelAppinfo> belrivelAppinfos = AppApplication.FromSiteBelrivelAppinfo;
        List<BelrivelAppinfo> newapps=new ArrayList<>();
        if(belrivelAppinfos!=null){
            for(BelrivelAppinfo info: belrivelAppinfos){
                String appcode=info.getAppcode();
                // A site entry is kept only if the local database has a record with the same
                // appcode; results follow the site list's order.
                BelrivelAppinfo appInfo=belrivelAppinfoDb.getModel(getActivity(),appcode);
                if(appInfo!=null){
                    newapps.add(info);
                }
            }
            apps=newapps;
        }

        FragmentAppsListViewAdapter fragmentAppsListViewAdapter=new FragmentAppsListViewAdapter(apps,getActivity());
        listview_appsinstalled.setAdapter(fragmentAppsListViewAdapter);
    }

    @Override
    protected void lazyload() {
        if(!isPrepared||!isVisible){
            return;
        }
        // Runs startLastApp at most once per view creation, because isPrepared is cleared right
        // after.
        startLastApp();

        isPrepared = false;
    }
}
