/*
 * Sends the app name and download address as plain text to one app chosen by package name, and
 * shows a toast naming that app when it cannot take the share.
 */
package com.belrivel.all.bll;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belrivel.all.R;
import com.belrivel.all.app.AppConfig;

/**
 * 分享软件下载地址到微信、QQ
 */
public class Myshare {
    public static void share_down_url2(Context context) {
        share(context, "com.tencent.mm", "微信");
    }

    public static void share_down_url_to_qq2(Context context) {
        share(context, "com.tencent.mobileqq", "QQ");
    }

    private static void share(Context context, String pkg, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Fixing the package skips the chooser. If that app is missing, startActivity throws, and
        // the catch below shows the install hint.
        intent.setPackage(pkg);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " 下载地址：" + AppConfig.myAppsDownloads);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "您还没有安装" + appName, Toast.LENGTH_SHORT).show();
        }
    }
}
