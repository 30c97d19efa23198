/*
 * Share screen with three tappable rows and a code image loaded from R.drawable.share_url.
 * line_weixin calls Myshare.share_down_url2, line_qq calls Myshare.share_down_url_to_qq2, and
 * line_share makes the image visible. Tapping the image hides it again. The visibility state lives
 * only in img_code, and nothing else in the file reads it.
 */
package com.belrivel.all.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrivel.all.R;
import com.belrivel.all.app.BaseLazyFragment;
import com.belrivel.all.bll.Myshare;
import com.belrivel.all.widget.CustomToast;
import com.belrivel.all.widget.HeadView;

public class AppshareFragment extends BaseLazyFragment {
    public static AppshareFragment mineFragment;
    public static AppshareFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new AppshareFragment();
        }
        return mineFragment;
    }
    private HeadView headView;
    private LinearLayout line_qq;
    private LinearLayout line_weixin;
    private LinearLayout line_share;
    private ImageView img_code;
    private CustomToast customToast;
    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isPrepared = true;
        // Inflated with a null root, so the root element's layout parameters are not taken from
        // the container.
        View view = inflater.inflate(R.layout.fragment_appshare, null);
        initView(view);
        lazyload();
        return view;
    }

    private void initView(View view) {
        customToast = new CustomToast(view.getContext());
        headView = view.findViewById(R.id.titlebar);
        headView.setTitle(getString(R.string.app_name) + ".软件分享");

        line_qq = view.findViewById(R.id.line_qq);
        line_weixin = view.findViewById(R.id.line_weixin);
        line_share = view.findViewById(R.id.line_share);
        img_code = view.findViewById(R.id.img_code);
        // The image starts with whatever visibility the layout declares; the two listeners below
        // only switch it between GONE and VISIBLE.
        img_code.setImageResource(R.drawable.share_url);
        img_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_code.setVisibility(View.GONE);
            }
        });

        line_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Myshare.share_down_url2(v.getContext());
            }
        });

        line_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Myshare.share_down_url_to_qq2(v.getContext());
            }
        });
        //点按显示二维码图片
        line_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_code.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void lazyload() {
        // Only clears isPrepared once the fragment is visible; no loading is done here.
        if(!isPrepared||!isVisible){
            return;
        }

        isPrepared = false;
    }
}
