/*
 * Shows the device code from Common.getWeiyiCode and lets the user type a registration code to
 * compare against Common.getRegCode for the current AppApplication.Pre. onCreateView builds the
 * view through initView and starts runable_get_weiyima, which polls every delay milliseconds until
 * READ_PHONE_STATE is granted. Once granted, it writes the code into weiyimaTextView a single
 * time. A matching code is saved through both database helpers before the success toast appears.
 * onDestroy removes the polling callback from the shared handler.
 */
package com.belrivel.all.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrivel.all.R;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.MyString;
import com.belrivel.all.db.BelrivelAppreginfoDb;
import com.belrivel.all.db.LocalRegInfoDb;
import com.belrivel.all.entities.BelrivelAppreginfo;
import com.belrivel.all.entities.LocalRegInfo;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.widget.CustomToast;

public class AFragment extends Fragment {
    public static AFragment mineFragment;

    /**
     * Lazily creates one static instance and hands the same object back on every later call.
     */
    public static AFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new AFragment();
        }
        return mineFragment;
    }

    private EditText editText;
    private TextView weiyimaTextView;
    private Button btn_submit;
    private Button btn_copy;
    private CustomToast customToast;
    private final LocalRegInfoDb localRegInfoDb2 = new LocalRegInfoDb();
    private final BelrivelAppreginfoDb localRegInfoDb = new BelrivelAppreginfoDb();

    /**
     * Milliseconds between polls; 2000 means the permission is rechecked every two seconds.
     */
    private int delay = 2000;
    public  Handler handler = new Handler();
    /**
     * Set to true after the code has been shown with permission granted, so later runs skip the
     * read and text update.
     */
    private Boolean mystop = false;

    public Runnable runable_get_weiyima = new Runnable() {
        @Override
        public void run() {
                if(Common.check_permission(getContext(), Manifest.permission.READ_PHONE_STATE)) {
                    if (!mystop) {
                        String weiyima = Common.getWeiyiCode(getContext());
                        weiyimaTextView.setText(weiyima);
                        mystop = true;
                        // Drops any other queued copy of this runnable, for example one posted by
                        // a second onCreateView, before the repost below.
                        handler.removeCallbacks(runable_get_weiyima);
                    }
                }
            // Reposts on every run, whether or not permission is granted or mystop is set, so
            // polling continues until onDestroy removes it.
            handler.postDelayed(this, delay);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {

        // With a null root, layout parameters declared on the layout's root element are not
        // applied from a parent.
        View view = inflater.inflate(R.layout.fragment_a, null);
        initView(view);
        handler.postDelayed(runable_get_weiyima, delay);

        return  view;
    }

    private void initView(final View view) {
        // Captured once as final; the copy button uses this value, not what the polling runnable
        // later writes into the text view.
        final String weiyima=Common.getWeiyiCode(view.getContext());
        // Computed once per view; the submit handler compares input against this value.
        final String reg_code=Common.getRegCode(view.getContext(), AppApplication.Pre);

        weiyimaTextView=view.findViewById(R.id.textView_weiyima);
        weiyimaTextView.setText(weiyima);

        btn_submit=(Button)view.findViewById(R.id.btn_submit);
        btn_copy=(Button)view.findViewById(R.id.btn_copy);
        editText=(EditText) view.findViewById(R.id.editText1);
        // If the app is already registered, the field is prefilled with MyString.getStrRegistered().
        if(Common.AppIsReged(view.getContext(), AppApplication.Pre)){
            editText.setText(MyString.getStrRegistered());
        }
        customToast=new CustomToast(view.getContext());

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace is trimmed, so " ABC " matches a code of "ABC"; the
                // comparison is otherwise exact and case-sensitive.
                String reginfo= editText.getText().toString().trim();
                if (reginfo.equals(reg_code)) {
                    BelrivelAppreginfo appregModel = new BelrivelAppreginfo();
                    appregModel.setEncodedstring(reginfo);
                    appregModel.setAppcode(AppApplication.Pre);
                    appregModel.setLockedstring("");
                    // The code is written to both BelrivelAppreginfoDb and LocalRegInfoDb, with
                    // an empty locked string.
                    localRegInfoDb.Add(v.getContext(), appregModel);

                    LocalRegInfo localRegInfo = new LocalRegInfo();
                    // Stores reg_code, which here equals the typed reginfo because the branch is
                    // only reached on a match.
                    localRegInfo.setEncode_string_info(reg_code);
                    localRegInfoDb2.Add(v.getContext(), localRegInfo);

                    customToast.showToast(MyString.getStrRegSuccess());
                }else{
                    customToast.showToast(MyString.getStrRegCodeWrong());
                }

            }
        });

        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.copy(v.getContext(),weiyima);
                customToast.showToast(MyString.getStrWeiyiCodeCopied());
            }
        });

    }

    @Override
    public void onDestroy() {
        // Stops the polling loop, since run() would otherwise keep reposting itself on the shared
        // handler.
        handler.removeCallbacks(runable_get_weiyima);
        super.onDestroy();
    }

}
