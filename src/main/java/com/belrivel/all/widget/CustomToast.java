/*
 * Shows a long-duration toast with the given text, using the context saved at construction. Each
 * showToast call builds a fresh toast through the static makeText.
 */
package com.belrivel.all.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息。makeText 沿用 Toast 的。
 */
public class CustomToast extends Toast {
    private Context context;

    public CustomToast(Context context) {
        super(context);
        this.context = context;
    }

    public void showToast(String text) {
        makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
