/*
 * Base for payment screens. It checks runtime permissions and turns each permission-request result
 * into one subclass callback with a single granted flag, and it offers short and long toast
 * helpers.
 */
package com.belrivel.all;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * 支付界面基类：动态权限检查与申请结果回调、提示
 */
public abstract class WxpayBaseActivity extends Base2Activity {

    /**
     * Returns false at the first permission not yet granted and true otherwise, so an empty array
     * returns true.
     */
    protected boolean checkPermissions(String[] neededPermissions) {
        for (String permission : neededPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true and is ANDed with each result, so one denied entry makes it false, while an
        // empty grantResults array leaves it true.
        boolean isGranted = true;
        for (int grantResult : grantResults) {
            isGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        afterRequestPermission(requestCode, isGranted);
    }

    /**
     * Package-private, so any subclass that implements it must be in com.belrivel.all.
     */
    abstract void afterRequestPermission(int requestCode, boolean isGranted);

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
