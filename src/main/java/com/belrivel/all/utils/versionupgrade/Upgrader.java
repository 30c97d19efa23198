/*
 * Checks for a newer app version and installs it. The four public entry points differ only in the
 * config they read, AppConfig or AgentConfig, and in the manual flag. check fetches the version
 * text and compares it with the installed versionCode. When the fetched number is higher it asks
 * the user, and only a positive answer calls download. download saves the APK and opens the system
 * installer on it.
 */
package com.belrivel.all.utils.versionupgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.belrivel.all.app.AgentConfig;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.utils.Version;
import com.belrivel.all.widget.CustomDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * App upgrade: the version info address (upgrade_version_url) answers the newest versionCode as
 * plain text. When it is above the installed one the user is offered the APK (upgrade_apk_url),
 * which is saved as upgrade_apk_name and handed to the installer. doUpgrade* are the user's own
 * checks and also say when nothing is newer; doUpgrade*2 run at start and stay silent then.
 */
public class Upgrader {

    public static void doUpgrade(Context context) {
        check(context, AppConfig.upgrade_version_url, AppConfig.upgrade_apk_url, AppConfig.upgrade_apk_name, true);
    }

    public static void doUpgrade_agent(Context context) {
        check(context, AgentConfig.upgrade_version_url, AgentConfig.upgrade_apk_url, AgentConfig.upgrade_apk_name, true);
    }

    public static void doUpgrade2(Context context) {
        check(context, AppConfig.upgrade_version_url, AppConfig.upgrade_apk_url, AppConfig.upgrade_apk_name, false);
    }

    public static void doUpgrade_agent2(Context context) {
        check(context, AgentConfig.upgrade_version_url, AgentConfig.upgrade_apk_url, AgentConfig.upgrade_apk_name, false);
    }

    /**
     * manual decides whether failures and an up-to-date result are shown as toasts. A newer
     * version always opens the dialog.
     */
    private static void check(final Context context, String version_url, final String apk_url, final String apk_name, final boolean manual) {
        new HttpUtils().send(HttpRequest.HttpMethod.GET, version_url, null, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                if (manual) {
                    Toast.makeText(context, "检查新版本失败，请检查网络！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> msg) {
                int ver;
                try {
                    // Trimming lets an answer such as "12\n" parse as 12. Text that is not a
                    // number is handled like a network failure.
                    ver = Integer.parseInt(msg.result.trim());
                } catch (NumberFormatException e) {
                    onFailure(null, null);
                    return;
                }
                // The check is strictly greater, so an equal version counts as current. Version
                // gives 0 when it cannot read the code, so then any positive answer offers an
                // upgrade.
                if (ver > Version.getversionCode(context)) {
                    // Showing a dialog needs a context that can host one, such as an Activity.
                    new CustomDialog.Builder(context)
                            .setTitle("发现新版本")
                            .setMessage("有新版本可以升级，现在下载安装吗？")
                            .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    download(context, apk_url, apk_name);
                                }
                            })
                            .create().show();
                } else if (manual) {
                    Toast.makeText(context, "已经是最新版本了！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private static void download(final Context context, String apk_url, String apk_name) {
        // The APK is stored in the app's own external files folder under apk_name.
        final File file = new File(context.getExternalFilesDir(null), apk_name);
        // With resume on, an existing file would be continued rather than replaced, so deleting it
        // makes the download start from zero.
        if (file.exists()) {
            file.delete();
        }
        Toast.makeText(context, "正在下载新版本，请稍候......", Toast.LENGTH_LONG).show();
        new HttpUtils().download(apk_url, file.getAbsolutePath(), true, true, new RequestCallBack<File>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                // The authority built here must match the FileProvider declared for the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android 7 the installer reads the file through the app's FileProvider.
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    // The read grant lets the installer open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                // The APK MIME type makes the intent resolve to the package installer.
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The new-task flag lets this start from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
