/*
 * Base for screens: on create it hides the title bar and registers the activity with AppManager,
 * and on destroy it unregisters the activity before the platform's own teardown runs.
 */
package com.belrivel.all;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.belrivel.all.app.AppManager;

/**
 * 界面基类：无标题栏（各界面自带HeadView），并登记到AppManager以便退出时统一关闭
 */
public class Base2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before any setContentView, so subclasses call super.onCreate before they
        // build their content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
}
