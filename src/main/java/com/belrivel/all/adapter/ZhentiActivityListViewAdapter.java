/*
 * Binds exam-paper rows to a ListView. Each row shows a 1-based number, a title and a preview of
 * the decoded paper text. The constructor keeps the whole list when the app is registered;
 * otherwise it cuts the list to AppApplication.UnRegZhentiCount items. getView inflates or reuses
 * a row and points the shared viewWidgets field at that row's holder, then calls setData, which
 * reads that field, so the two must run in that order. Tapping the preview opens
 * ZhentiPagerDetail2Activity from a new thread with the paper id and row number.
 */
package com.belrivel.all.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.all.R;
import com.belrivel.all.ZhentiPagerDetail2Activity;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.MyStrDecode;
import com.belrivel.all.db.ZhentiPagerDb;
import com.belrivel.all.entities.ZhentiPager;
import com.belrivel.all.utils.ActivitySwitch;
import com.belrivel.all.utils.Common;
import com.belrivel.all.widget.WaitDialog;

import java.util.List;

public class ZhentiActivityListViewAdapter extends BaseAdapter {

    List<ZhentiPager> dataList = null;
    /**
     * Set in the constructor to the total after the cap; the row count itself comes from
     * dataList.size().
     */
    int dataFactory_size = 0;
    LayoutInflater layoutInflater = null;
    //数据库类
    private final ZhentiPagerDb zhentiPagerDb = new ZhentiPagerDb();
    //声明控件对象
    ViewWidgets viewWidgets = null;
    Context context;

    /**
     * Example for an unregistered app with UnRegZhentiCount 4. With 10 items and a total of 30,
     * rows become subList(0,4) and the total becomes 4. With 3 items and a total of 30, all 3 rows
     * are kept and the total is 4. With a total of 3, both stay as passed. subList gives a view
     * backed by the caller's list, not a copy.
     */
    public ZhentiActivityListViewAdapter(Context context, List<ZhentiPager> dataList, int dataFactory_size) {
        this.context = context;
        if (Common.AppIsReged(context, AppApplication.Pre)) {
            // 已注册
            this.dataList = dataList;
            this.dataFactory_size = dataFactory_size;
        } else {
            //未注册
            if(AppApplication.UnRegZhentiCount < dataFactory_size)
            {
                if(AppApplication.UnRegZhentiCount < dataList.size())
                {
                    this.dataList = dataList.subList(0,AppApplication.UnRegZhentiCount);//取指定条数的数据
                }
                else
                {
                    this.dataList = dataList;//原样数据
                }
                this.dataFactory_size = AppApplication.UnRegZhentiCount;//总条数
            }
            else
            {
                this.dataList = dataList;//原样数据
                this.dataFactory_size = dataFactory_size;//总条数
            }
        }
        layoutInflater = LayoutInflater.from(context);
    }

    //获取数据条数
    @Override
    public int getCount() {
        // Counts the kept list, so when the cap applies only the first UnRegZhentiCount rows
        // appear.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; it is not the paper's own id.
        return position;
    }

    /**
     * 填充数据
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //加载布局为一个视图
        if (convertView == null) {
            viewWidgets = new ViewWidgets();
            // Inflated with a null parent, so layout params on the XML root are not applied.
            convertView = layoutInflater.inflate(R.layout.activity_zhenti_listview_item, null);

            viewWidgets.textview_pos = (TextView) convertView.findViewById(R.id.textview_pos);
            viewWidgets.textview_title = (TextView) convertView.findViewById(R.id.textview_title);
            viewWidgets.textview_pager = (TextView) convertView.findViewById(R.id.textview_pager);

            viewWidgets.line_btns = (LinearLayout) convertView.findViewById(R.id.line_btns);

            // The holder is kept on the row view, so recycled rows skip the findViewById lookups.
            convertView.setTag(viewWidgets);

        } else {
            viewWidgets = (ViewWidgets) convertView.getTag();
        }
        //设置资源
        setData(position, convertView, parent);

        return convertView;
    }

    //设置控件数据
    private void setData(final int position, View convertView, ViewGroup parent) {
        final ZhentiPager zhentiPager = dataList.get(position);
        // The text size is in scaled pixels from AppConfig.Font_SIZE and is reapplied on every
        // bind, so a runtime change shows on the next scroll.
        viewWidgets.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        viewWidgets.textview_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        viewWidgets.textview_pager.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);

        // Position 0 displays as 1.
        viewWidgets.textview_pos.setText(String.valueOf(position + 1));
        viewWidgets.textview_title.setText(zhentiPager.getTitle());
        // 试卷内容预览，点击查看
        String s = MyStrDecode.getDecodedString(zhentiPager.getPager());
        // A 1200-char paper shows its first 500 chars plus "..." (503 chars). A 40-char paper
        // shows all 40 chars, still followed by "...".
        if(s.length()>500){
            viewWidgets.textview_pager.setText(s.substring(0,500)+"...");
        }else {
            viewWidgets.textview_pager.setText(s+"...");
        }

        // The listener is replaced on every bind, so a recycled row opens the paper it now shows;
        // position and zhentiPager are captured as final values.
        viewWidgets.textview_pager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WaitDialog waitDialog = Common.getWaitCustomDialog(context);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //真题使用原样式查看
                        Bundle bundle = new Bundle();
                        // The detail screen receives the paper id as pager_id and the 1-based row
                        // number as pos.
                        bundle.putInt("pager_id",zhentiPager.getId());
                        bundle.putInt("pos",position+1);
                        ActivitySwitch.openActivity(ZhentiPagerDetail2Activity.class, bundle, context);

                        waitDialog.dismiss();
                    }
                }).start();
            }
        });

        // INVISIBLE hides the button strip but keeps its space in the layout.
        viewWidgets.line_btns.setVisibility(View.INVISIBLE);

    }


    //缓存view
    public class ViewWidgets {
        public TextView textview_pos;
        public TextView textview_title;
        public TextView textview_pager;

        public LinearLayout line_btns;
    }
}
