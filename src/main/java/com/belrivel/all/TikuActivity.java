/*
 * Shows the question categories from TopicDb in a list, with a title built from the app name, the
 * current app name and the question-bank label. For an app that is not registered, it also opens a
 * dialog saying how many questions per category (AppApplication.UnRegCount) an unregistered user
 * can see. Both dialog buttons only dismiss it.
 */
package com.belrivel.all;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import com.belrivel.all.adapter.TikuActivityListViewAdapter;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.MyString;
import com.belrivel.all.db.TopicDb;
import com.belrivel.all.utils.Common;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.HeadView;

import java.util.List;
import java.util.Map;

public class TikuActivity extends Base2Activity {

    private HeadView headView;
    private ListView listview1;

    /**
     * Set only when the unregistered-user dialog is shown.
     */
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_tiku);

        initView();
        initTitleBar();

        // The list is bound before the registration check, so the dialog appears over an already
        // filled list.
        bindListView(this);

        Boolean flag = Common.AppIsReged(this, AppApplication.Pre);
        if (flag == false) {
            CustomDialog.Builder builder = new CustomDialog.Builder(TikuActivity.this);
            builder.setTitle(MyString.getStrUnregTitle());
            builder.setMessage(MyString.getStrUnregMaxPerCategory() + String.valueOf(AppApplication.UnRegCount) + MyString.getStrUnregMoreQuestions());


            builder.setPositiveButton(MyString.getStrQueDing(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(MyString.getStrGuanBi(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            customDialog = builder.create();
            customDialog.show();

        }


    }


    private void initView() {
        headView = (HeadView) findViewById(R.id.titlebar);
        listview1 = (ListView) findViewById(R.id.listview1);
    }

    private void initTitleBar() {
        String apptitle = this.getString(R.string.app_name);

        String title = apptitle + "." + Common.getCurrentAppname(this) + "." + this.getString(R.string.tiku);
        headView.setTitle(title);
    }

    private void bindListView(Context context) {
        // Each map is one row and is passed unchanged to TikuActivityListViewAdapter.
        List<Map<String, Object>> list = new TopicDb().getListHashMap(context);

        TikuActivityListViewAdapter adapter = new TikuActivityListViewAdapter(list, context);
        listview1.setAdapter(adapter);
    }
}
