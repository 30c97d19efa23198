/*
 * Runs the startup screen. onCreate reads a shared preference to decide whether this is the first
 * start, runs database setup and a site info request to completion, then starts a background poll.
 * Every 200 ms the poll checks for the two database files and for
 * AppApplication.FromSiteBelrivelAppinfo. It reports to the main-thread handler once all three are
 * ready, or once both files exist after more than 25 polls. On a first start the handler restarts
 * the app; otherwise it opens MainPreActivity if needed and finishes this screen.
 */
package com.belrivel.all;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.Conf;
import com.belrivel.all.db.DBConfigBelrivel;
import com.belrivel.all.db.DBConfigDefault;
import com.belrivel.all.utils.ActivitySwitch;
import com.belrivel.all.utils.AppSharedPre;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.SiteApi;

import java.io.File;

public class MainStartActivity extends Base2Activity {

    private TextView textView1;
    private ImageView image1;
    /**
     * Message codes sent from the polling thread: 1 means the files and site info are both ready,
     * 200 means only the files are.
     */
    private final int msg_checked_ok = 1;
    private final int msg_checked_files_only = 200;
    /**
     * Preference key marking whether a first start has already happened; a stored "false" means
     * later starts.
     */
    private String first_start_string = "First_Start_3";
    /**
     * Static, so the value set in onCreate is shared by every instance in the same process.
     */
    private static Boolean is_first_start = false;

    /**
     * Built during field setup on the main thread, so handleMessage runs there and may update
     * textView1 even though the messages come from the polling thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both messages lead to the same outcome. msg_checked_files_only means both files exist
            // but site info did not arrive within the wait.
            if (msg.what == msg_checked_ok) {
                if (is_first_start) {
                    textView1.setVisibility(View.VISIBLE);
                    textView1.setText("系统初始化完成。\n自动重启！");
                    // On a first start the app is restarted through Common.restartApp instead of
                    // opening MainPreActivity.
                    Common.restartApp(textView1.getContext());
                } else {
                    textView1.setVisibility(View.VISIBLE);
                    textView1.setText("系统初始化完成。\n立刻进入！");
                    try {
                        OpenMainPreActivity();
                    } catch (Exception e) {
                    }
                    // This screen finishes whether or not opening MainPreActivity threw.
                    finish();
                }
            } else if (msg.what == msg_checked_files_only) {
                if (is_first_start) {
                    textView1.setVisibility(View.VISIBLE);
                    textView1.setText("系统初始化完成。\n自动重启");
                    Common.restartApp(textView1.getContext());
                } else {
                    textView1.setVisibility(View.VISIBLE);
                    textView1.setText("系统初始化完成。\n立刻进入!");
                    try {
                        OpenMainPreActivity();
                    } catch (Exception e) {
                    }
                    finish();
                }
            }
        }
    };

    /**
     * Opens MainPreActivity when no instance is registered. On API 17 and later it also opens one
     * when the registered instance is destroyed; below API 17 isDestroyed is unavailable, so a
     * registered instance means nothing is opened.
     */
    private void OpenMainPreActivity() {
        MainPreActivity mainPreInstance = MainPreActivity.main_pre_instance;
        if (mainPreInstance != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mainPreInstance.isDestroyed())
                    ActivitySwitch.openActivity(MainPreActivity.class, null,
                            textView1.getContext());
            }
        } else {
            ActivitySwitch.openActivity(MainPreActivity.class, null,
                    textView1.getContext());
        }
    }

    private void checking() {
        new Thread(new Runnable() {
            public void run() {
                // Counts the 200 ms polls. From the 26th poll, about 5.2 s in, the files alone are
                // enough; before that, site info is required too. If either file never appears,
                // the loop keeps polling.
                int check_count = 0;
                try {
                    Boolean check_SiteBelrivelAppinfo = false;
                    Boolean check_file_belrivel = false;
                    Boolean check_file_default = false;
                    // 等待站点信息与两个数据库文件就绪
                    while (true) {
                        Thread.sleep(200);
                        check_count++;
                        // Each poll re-reads the static field and checks both files on disk again,
                        // so changes made after polling began are picked up.
                        check_SiteBelrivelAppinfo = AppApplication.FromSiteBelrivelAppinfo != null;
                        check_file_belrivel = new File(
                                DBConfigBelrivel.getDB_PATH()
                                        + Conf.db_belrivel_name).exists();
                        check_file_default = new File(
                                DBConfigDefault.getDB_PATH()
                                        + Conf.db_default_name).exists();
                        if (check_SiteBelrivelAppinfo
                                && check_file_belrivel
                                && check_file_default) {
                            // The result is handed to the main thread and the loop ends, so each
                            // run sends at most one message.
                            handler.sendEmptyMessage(msg_checked_ok);
                            break;
                        }
                        if (check_count > 25) {
                            if (check_file_belrivel && check_file_default) {
                                handler.sendEmptyMessage(msg_checked_files_only);
                                break;
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void bind_image_click(Context context) {
        image1 = (ImageView) findViewById(R.id.image1);
        image1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int check_count = 0;
                try {
                    Boolean check_SiteBelrivelAppinfo = false;
                    Boolean check_file_belrivel = false;
                    Boolean check_file_default = false;
                    while (true) {
                        Thread.sleep(200);
                        check_count++;
                        check_SiteBelrivelAppinfo = (!(AppApplication.FromSiteBelrivelAppinfo == null));
                        check_file_belrivel = new File(
                                DBConfigBelrivel.getDB_PATH()
                                        + Conf.db_belrivel_name).exists();
                        check_file_default = new File(
                                DBConfigDefault.getDB_PATH()
                                        + Conf.db_default_name).exists();
                        if (check_SiteBelrivelAppinfo
                                && check_file_belrivel
                                && check_file_default) {
                            image1.setEnabled(false);
                            OpenMainPreActivity();
                            finish();
                            break;
                        }
                        if (check_count > 10) {
                            if (check_file_belrivel && check_file_default) {
                                image1.setEnabled(false);
                                OpenMainPreActivity();
                                finish();
                                break;
                            }
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
        });
    }

    /**
     * join blocks the caller until both database setups and the site request return, so checking
     * in onCreate starts only after they finish. An interrupt cuts the wait short.
     */
    private void initWorks(final Context context) {

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Common.initDatabaseBelrivel2(context);
                Common.initDatabaseDefault2(context);
                SiteApi.getAllDatabaseinfo(context);
            }
        });
        t.start();
        try {
            // 主线程等待子线程结束
            t.join();
        } catch (InterruptedException ex) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        textView1 = (TextView) findViewById(R.id.textView1);
        image1 = (ImageView) findViewById(R.id.image1);
        image1.setEnabled(false);
        AppSharedPre appSharedPreMain = new AppSharedPre(this);

        String appsharedPre_Val = appSharedPreMain
                .getString(first_start_string);
        // Any stored value other than "false" counts as a first start, and the key is then set to
        // "false" so the next launch is treated as a normal one.
        if (!appsharedPre_Val.equals("false")) {
            is_first_start = true;
            appSharedPreMain.setString(first_start_string, "false");
        }
        initWorks(this);
        checking();
    }
}
