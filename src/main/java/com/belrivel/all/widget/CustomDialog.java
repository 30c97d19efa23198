/*
 * Builds a standard AlertDialog from the title, message and button values collected by the
 * builder. Nothing is applied to a dialog until create runs.
 */
package com.belrivel.all.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用提示对话框：标题、内容和两个按钮。标题、内容或按钮文字为空时不显示该部分。
 * 按钮点击后调用监听器，对话框随后关闭。
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Each setter stores its value and returns the builder, so calls can be chained in any order
     * before create.
     */
    public static class Builder {
        Context context;
        String title;
        String message;
        String positiveButtonText;
        String negativeButtonText;
        DialogInterface.OnClickListener positiveButtonClickListener;
        DialogInterface.OnClickListener negativeButtonClickListener;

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

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Uses the stored message as the dialog text.
            return build(new CustomDialog(context), message);
        }

        <D extends CustomDialog> D build(D dialog, CharSequence text) {
            // build is generic and takes the text separately, so a CustomDialog subclass can get
            // the same setup with other text.
            dialog.setTitle(title);
            dialog.setMessage(text);
            // A button whose text is null is never added. A null listener still lets the button
            // close the dialog.
            if (positiveButtonText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveButtonText, positiveButtonClickListener);
            }
            if (negativeButtonText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeButtonText, negativeButtonClickListener);
            }
            return dialog;
        }
    }
}
