/*
 * A ProgressDialog with a builder that stores a title and a message and applies both to a new
 * WaitDialog in create(). Each create() call makes a separate dialog. A value that was never set
 * is passed on as null.
 */
package com.belrivel.all.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框：转圈、标题和提示文字。可在任意线程 dismiss()。
 */
public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public WaitDialog create() {
            WaitDialog dialog = new WaitDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            return dialog;
        }
    }
}
