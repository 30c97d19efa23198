/*
 * Builds an intent for the target activity class, copies in the bundle's extras when one is given,
 * and starts the activity from the context.
 */
package com.belrivel.all.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public class ActivitySwitch {
    public static void openActivity(Class<?> cls, Bundle bundle, Context context) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // No new-task flag is added here, so context is expected to be an Activity.
        context.startActivity(intent);
    }
}
