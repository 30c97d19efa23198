/*
 * Shows the lock screen for a locked app: the user types an unlock code, which is compared with
 * Common.getLockString for AppApplication.Pre, and on a match delReginfosLockedstring is called
 * with that app code and lock string. The same screen shows the device code from
 * Common.getWeiyiCode with copy buttons, and offers two ways to reach support: a chat link built
 * from txt_qq and a prefilled email carrying the app name and device code.
 */
package com.belrivel.all;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.MyString;
import com.belrivel.all.db.BelrivelAppreginfoDb;
import com.belrivel.all.db.LockinfoDb;
import com.belrivel.all.entities.BelrivelAppreginfo;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.widget.CustomToast;
import com.belrivel.all.widget.HeadView;

public class LockinfoActivity extends Base2Activity {

    private HeadView headView;
    private CustomToast customToast;
    private final LockinfoDb lockinfoDb = new LockinfoDb();
    private final BelrivelAppreginfoDb belrivelAppreginfoDb = new BelrivelAppreginfoDb();
    private TextView txt_weiyicode, txt_qq, txt_email, txt_weixin;
    private EditText edit_opencode;
    private Button btn_opencode, btn_weiyicode, btn_qq, btn_email,
            btn_weixin_copy;

    /**
     * Must run after setContentView, because every findViewById here reads the inflated
     * activity_lockinfo layout.
     */
    private void initView(final Context context) {
        customToast = new CustomToast(this);
        headView = (HeadView) this.findViewById(R.id.titlebar);

        txt_weiyicode = (TextView) this.findViewById(R.id.txt_weiyicode);
        txt_qq = (TextView) this.findViewById(R.id.txt_qq);
        txt_email = (TextView) this.findViewById(R.id.txt_email);
        txt_weixin = (TextView) this.findViewById(R.id.txt_weixin);
        edit_opencode = (EditText) findViewById(R.id.edit_opencode);
        btn_opencode = (Button) findViewById(R.id.btn_opencode);
        btn_opencode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The entry is trimmed but compared case-sensitively, so " AB12 " matches a lock
                // string AB12 while "ab12" does not.
                String txt_opencode = edit_opencode.getText().toString()
                        .trim();
                String Lockedstring = Common.getLockString(v.getContext(),
                        AppApplication.Pre);
                if (txt_opencode.equals(Lockedstring)) {
                    BelrivelAppreginfo belrivelAppreginfo = new BelrivelAppreginfo();
                    belrivelAppreginfo.setAppcode(AppApplication.Pre);
                    belrivelAppreginfo.setLockedstring(Lockedstring);
                    // The lock string is read fresh on each click. On a match the screen itself
                    // stays as it is, and the toast asks the user to restart the app.
                    belrivelAppreginfoDb.delReginfosLockedstring(
                            v.getContext(), AppApplication.Pre, Lockedstring);
                    customToast.showToast("App服务已经开启！请您重新启动APP将恢复为您服务");
                } else {
                    customToast.showToast("无法为您开启！请您联系客服索取解锁码!");
                }
            }
        });

        btn_weiyicode = (Button) this.findViewById(R.id.btn_weiyicode);
        btn_qq = (Button) this.findViewById(R.id.btn_qq);
        btn_email = (Button) this.findViewById(R.id.btn_email);
        btn_weixin_copy = (Button) this.findViewById(R.id.btn_weixin_copy);

        // The device code is set once here, but copyshowtext reads the label when clicked, so it
        // copies whatever the label holds at that moment.
        String weiyicode = Common.getWeiyiCode(this);
        txt_weiyicode.setText(weiyicode);
        copyshowtext(btn_weiyicode, txt_weiyicode);
        copyshowtext(btn_weixin_copy, txt_weixin);
        btn_qq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text of txt_qq becomes the uin parameter. If no installed app
                // handles this URI, startActivity throws and the click has no visible effect.
                String qqurl = "mqqwpa://im/chat?chat_type=wpa&uin="
                        + txt_qq.getText().toString().trim();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(qqurl));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        btn_email.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String mailaddress = txt_email.getText().toString();
                // The code is fetched again at click time, so the body carries what
                // Common.getWeiyiCode returns at that moment.
                String weiyicode = Common.getWeiyiCode(v.getContext());
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + mailaddress));
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.str_email_userdeny));
                // The body is three lines, each framed by \n\r: the app-name label with app_name,
                // the device-code label with the code, then the help request.
                String bodytext = "\n\r" + MyString.getStrAppName()
                        + getString(R.string.app_name) + "\n\r";
                bodytext = bodytext + MyString.getStrWeiyiCode() + weiyicode + "\n\r";
                bodytext = bodytext + MyString.getStrPleaseHelp() + "\n\r";
                intent.putExtra(Intent.EXTRA_TEXT, bodytext);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    private void copyshowtext(Button btn, final TextView txt) {
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast echoes the exact text passed to Utils.copy, so the user sees what was
                // copied.
                Utils.copy(v.getContext(), txt.getText().toString());
                customToast.showToast(txt.getText().toString());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockinfo);
        initView(this);
        // initTitleBar must follow initView, because headView stays null until initView assigns
        // it.
        initTitleBar();
    }

    private void initTitleBar() {
        // The title has three parts joined by dots: app_name "Exam", current app name "Notes" and
        // str_lock_info "Lock" give "Exam.Notes.Lock".
        String str_Title = getString(R.string.app_name) + "."
                + Common.getCurrentAppname(this);
        str_Title = str_Title + ".";
        str_Title = str_Title + getString(R.string.str_lock_info);
        headView.setTitle(str_Title);
    }
}
