/*
 * CustomScrollDialog's Builder overrides create() so that the shared build step gets a
 * CustomScrollDialog instance and the builder's message as it was set. The dialog adds no
 * behaviour of its own.
 */
package com.belrivel.all.widget;

import android.content.Context;

/**
 * 长内容（成绩单、答案列表）用的对话框，内容可上下拖动。关闭后可再次 show()。
 */
public class CustomScrollDialog extends CustomDialog {

    public CustomScrollDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public CustomScrollDialog create() {
            return build(new CustomScrollDialog(context), message);
        }
    }
}
