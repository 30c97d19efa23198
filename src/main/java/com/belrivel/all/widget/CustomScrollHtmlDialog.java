/*
 * This dialog extends the scrolling dialog. Its Builder's create() passes the message through
 * Html.fromHtml before handing it to build, so any markup in the message shows as styled text
 * rather than raw tags.
 */
package com.belrivel.all.widget;

import android.content.Context;
import android.text.Html;

/**
 * 内容按 HTML 显示的可拖动对话框（服务器消息）。
 */
public class CustomScrollHtmlDialog extends CustomScrollDialog {

    public CustomScrollHtmlDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomScrollDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public CustomScrollHtmlDialog create() {
            return build(new CustomScrollHtmlDialog(context), Html.fromHtml(message));
        }
    }
}
