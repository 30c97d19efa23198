/*
 * Builds a title bar by inflating common_titlebar_view into itself and exposing setters for the
 * title, two back buttons and two right-hand text views. Only the two-argument constructor
 * inflates the layout and wires the click handlers, so the setters act on views found there. The
 * first back button finishes the hosting activity through AppManager. The directory button
 * finishes the static MainActivity instance, toggles the app list and fills it from
 * AppApplication's shared list.
 */
package com.belrivel.all.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.all.MainActivity;
import com.belrivel.all.R;
import com.belrivel.all.adapter.FragmentAppsListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppManager;
import com.belrivel.all.entities.BelrivelAppinfo;

import java.util.List;

public class HeadView extends RelativeLayout {
    private TextView title;
    private ImageView goback, goback2;
    private TextView rightView, rightView2;
    private LinearLayout mulu;

    private ListView listview_appsall;

    /**
     * These names are compared with the host context's simple class name, so the package is
     * ignored.
     */
    private String main_pre_activity_class = "MainPreActivity";
    private String main_activity_class = "MainActivity";

    private TextView txt_all;

    public HeadView(Context context) {
        super(context);
    }

    /**
     * This constructor and the one-argument constructor skip initview, so every child view field
     * stays null.
     */
    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 找到控件
     */
    private void findView() {
        // These lookups only find views once the layout has been inflated into this view.
        title = findViewById(R.id.tv_headview_content);
        goback = findViewById(R.id.iv_headview_goback);
        rightView = findViewById(R.id.iv_right_view);
        rightView2 = findViewById(R.id.iv_right_view2);
        goback2 = findViewById(R.id.iv_headview_goback2);
        mulu = findViewById(R.id.LL_headview_mulu);

        listview_appsall = findViewById(R.id.listview_appsall);
        txt_all = findViewById(R.id.txt_all);
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence txt) {
        title.setText(txt);
    }

    /**
     * 设置返回键可见
     */
    public void setGobackVisible() {
        goback.setVisibility(VISIBLE);
    }

    /**
     * 设置返回键不可见
     */
    public void setGobackInVisible() {
        // GONE also removes the button's space from the layout, unlike INVISIBLE.
        goback.setVisibility(GONE);
    }

    /**
     * 设置右部可见
     */
    public void setRightResource() {
        rightView.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    public void setRightListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    /**
     * 设置第二个右部控件可见
     */
    public void setRight2Resource() {
        rightView2.setVisibility(VISIBLE);
    }

    public void setRight2Background(Drawable drawable) {
        rightView2.setBackground(drawable);
    }

    public void setRight2Text(String text) {
        rightView2.setText(text);
    }

    public void setRight2Listener(OnClickListener listener) {
        rightView2.setOnClickListener(listener);
    }

    public void setGoback2Visible() {
        goback2.setVisibility(VISIBLE);
    }

    public void setGoback2InVisible() {
        goback2.setVisibility(GONE);
    }

    public void setGoback2Listener(OnClickListener listener) {
        goback2.setOnClickListener(listener);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }

    private void initview(final Context context) {
        // Attaching to this view as root makes the inflated views its children, which findView
        // then searches.
        LayoutInflater.from(context).inflate(R.layout.common_titlebar_view,
                this, true);
        findView();
        // 返回键事件
        goback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭当前窗口
                if (context != null) {
                    // The cast requires the context to be an Activity; any other context throws
                    // ClassCastException on the first click.
                    AppManager.getAppManager().finishActivity((Activity) context);
                }
            }

        });
        // The second back button starts hidden; setGoback2Visible shows it.
        setGoback2InVisible();
        final String simple_class = context.getClass().getSimpleName();
        // For example, inside MainActivity the simple name is "MainActivity", so the label is
        // shown with the text set below; every other host hides it.
        if (simple_class.equals(main_pre_activity_class) || simple_class.equals(main_activity_class)) {
            txt_all.setText("全部产品");
            txt_all.setVisibility(VISIBLE);
        } else {
            txt_all.setVisibility(GONE);
        }
        //目录按钮事件
        mulu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.main_instance != null) {
                    MainActivity.main_instance.finish();
                }

                // Each click flips the list between shown and gone.
                if (listview_appsall.getVisibility() == VISIBLE) {
                    listview_appsall.setVisibility(GONE);
                } else {
                    listview_appsall.setVisibility(VISIBLE);
                }
                // The adapter is rebuilt on every click, including a click that hides the list.
                List<BelrivelAppinfo> list = AppApplication.FromSiteBelrivelAppinfo;
                // With a null shared list, the list keeps whatever adapter it had before.
                if (null != list) {
                    listview_appsall.setAdapter(new FragmentAppsListViewAdapter(list, context));
                }
            }
        });

    }

}
