/*
 * Shows a payment screen that displays the code from Common.getWeiyiCode and lets the user copy
 * it. It also shows the price from Common.getPrice with a "元" suffix. Tapping the pay image opens
 * WxpayGongActivity, unless the code starts with the uppercased AppApplication.Pre followed by
 * "AA". The code is read once when the view is built, for display and copying, and read again on
 * each pay tap for the prefix check.
 */
package com.belrivel.all.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivel.all.R;
import com.belrivel.all.WxpayGongActivity;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.MyString;
import com.belrivel.all.utils.ActivitySwitch;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.widget.CustomToast;

public class DFragment extends Fragment {
	private CustomToast customToast;
	private Button btn_copy;
	private TextView pay_fee, weiyimaTextView;
	private ImageView img_weixin_pay;

	public static DFragment mineFragment;

	/**
	 * Returns the instance held in the static mineFragment, creating it on the first call.
	 */
	public static DFragment getInstance() {
		if (mineFragment == null) {
			mineFragment = new DFragment();
		}

		return mineFragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_d, null);
		// Declared final so the copy listener can capture it; the copy button always uses this
		// value from view creation.
		final String weiyima = Common.getWeiyiCode(inflater.getContext());
		Common.getRegCode(inflater.getContext(),AppApplication.Pre);
		weiyimaTextView = (TextView) rootView.findViewById(R.id.textView_weiyima);
		weiyimaTextView.setText(weiyima);

		customToast = new CustomToast(rootView.getContext());
		btn_copy = (Button) rootView.findViewById(R.id.btn_copy);
		btn_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.copy(view.getContext(), weiyima);
				customToast.showToast(MyString.getStrWeiyiCodeCopied());
			}
		});
		img_weixin_pay = (ImageView) rootView.findViewById(R.id.img_weixin_pay);
		pay_fee = (TextView) rootView.findViewById(R.id.pay_fee);
		int price = Common.getPrice(rootView.getContext(),AppApplication.Pre);
		// A price of 30 is shown as "30元".
		pay_fee.setText(String.valueOf(price) + "元");

		img_weixin_pay.setImageResource(R.drawable.weixin_pay_logo);
		img_weixin_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Bundle();
				// With Pre "abc", the prefix is "ABCAA".
				String prefix = AppApplication.Pre.toUpperCase() + "AA";
				String weiyima = Common.getWeiyiCode(inflater.getContext());
				// Both sides are uppercased, so "abcaa12" also matches. A match shows the toast
				// and returns before WxpayGongActivity is opened.
				if(weiyima.toUpperCase().startsWith(prefix)){
					customToast.showToast("特殊的会员唯一码，不能直接微信支付注册，需要您联系客服，她会指导您完成注册");
					return ;
				}
				// Opens the payment activity with no extras, using the hosting activity.
				ActivitySwitch.openActivity(WxpayGongActivity.class, null,getActivity());
			}
		});

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
