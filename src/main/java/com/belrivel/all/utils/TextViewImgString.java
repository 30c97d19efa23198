/*
 * Shows HTML text in a TextView and loads each img source in the background. Html.fromHtml asks
 * the ImageGetter for every img tag, and the getter returns an empty placeholder at once. A worker
 * thread decodes the image and then posts it back into that placeholder. The other two methods
 * only prepare the text and call display.
 */
package com.belrivel.all.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 在TextView中显示带图片(<img src>)的文字，图片(网址或本地路径)在后台线程加载后刷新
 */
public class TextViewImgString {
    public static void display(Context context, final TextView textView, String text) {
        // Html collapses plain newlines, so each one becomes a br tag to keep the line breaks.
        textView.setText(Html.fromHtml(text.replace("\n", "<br/>"), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(final String source) {
                // Returned at once with no levels and no bounds, so it takes no space until the
                // image arrives.
                final LevelListDrawable holder = new LevelListDrawable();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A source starting with http is opened as a URL, and any other source
                            // is read as a local file path.
                            InputStream in = source.startsWith("http") ? new URL(source).openStream() : new FileInputStream(source);
                            final Drawable d = Drawable.createFromStream(in, source);
                            in.close();
                            // A stream that cannot be decoded gives null and leaves the
                            // placeholder empty. The drawable and the view are only touched
                            // through post, which runs on the UI thread.
                            if (d != null) textView.post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.addLevel(1, 1, d);
                                    holder.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                                    holder.setLevel(1);
                                    // Setting the same Spanned again makes the view measure the
                                    // new bounds without calling the ImageGetter a second time.
                                    textView.setText(textView.getText());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                return holder;
            }
        }, null));
    }

    public static void displayTikuImg(Context context, TextView textView, String timu) {
        display(context, textView, timu);
    }

    public static void displayPagerImg(Context context, TextView textView, String img_url) {
        // Wraps a single address in an img tag, so the image is the whole content.
        display(context, textView, "<img src=\"" + img_url + "\"/>");
    }
}
