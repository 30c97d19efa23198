/*
 * Shows the device code from Common.getWeiyiCode with a copy button and a price text. The price
 * text is read from the layout and passed through Common.getReplacePriceStr for the current
 * AppApplication.Pre. When Pre lowercased equals "anesthesia", a second layout is inflated and the
 * first is discarded. Like the first tab, it polls every delay milliseconds on the shared handler
 * to refresh the code once READ_PHONE_STATE is granted. onDestroy stops that loop.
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
import android.widget.TextView;

import com.belrivel.all.R;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.MyString;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.widget.CustomToast;

public class BFragment extends Fragment {
    public static BFragment mineFragment;
    public static BFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new BFragment();
        }
        return mineFragment;
    }
    private TextView weiyimaTextView;
    private Button btn_copy;
    private CustomToast customToast;
    private TextView textview_price_txt;
    /**
     * Milliseconds between permission checks.
     */
    private int delay = 2000;
    public  Handler handler = new Handler();
    private Boolean mystop = false;

    public Runnable runable_get_weiyima = new Runnable() {
        @Override
        public void run() {
                if(Common.check_permission(getContext(), Manifest.permission.READ_PHONE_STATE)) {
                    if (!mystop) {
                        String weiyima = Common.getWeiyiCode(getContext());
                        weiyimaTextView.setText(weiyima);
                        mystop = true;
                        // Removes other queued copies of this runnable; the repost below still
                        // queues the next run whether or not mystop is set.
                        handler.removeCallbacks(runable_get_weiyima);
                    }
                }
            handler.postDelayed(this, delay);
        }
    };

    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_b, null);

        String Pre=AppApplication.Pre;
        // Case-insensitive match, e.g. "Anesthesia" selects fragment_b_mazui; both layouts must
        // contain the same view ids looked up below.
        if(Pre.toLowerCase().equals("anesthesia")){
            view = inflater.inflate(R.layout.fragment_b_mazui, null);
        }
        customToast=new CustomToast(view.getContext());

        // Captured once as final for the copy button, independent of later updates by the polling
        // runnable.
        final String weiyima= Common.getWeiyiCode(view.getContext());
        weiyimaTextView=view.findViewById(R.id.textView_weiyima);

        weiyimaTextView.setText(weiyima);

        btn_copy=(Button)view.findViewById(R.id.btn_copy);

        textview_price_txt=(TextView)view.findViewById(R.id.textview_price_txt);
        String price_txt=textview_price_txt.getText().toString();
        // The text comes from whichever layout was chosen, so each layout supplies its own
        // template to the replacement.
        String price_txt2=Common.getReplacePriceStr(view.getContext(),price_txt,AppApplication.Pre);

        textview_price_txt.setText(price_txt2);

        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.copy(v.getContext(),weiyima);
                customToast.showToast(MyString.getStrWeiyiCodeCopied());
            }
        });
        // Starts the polling loop; it runs until onDestroy removes the callback.
        handler.postDelayed(runable_get_weiyima, delay);
        return view;

    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runable_get_weiyima);
        super.onDestroy();
    }
}
