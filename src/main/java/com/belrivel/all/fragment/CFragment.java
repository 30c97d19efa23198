/*
 * Builds a contact screen whose text fields and buttons each act on contact values shown in the
 * inflated layout. Tapping a text field copies that field's text to the clipboard via Utils.copy
 * and confirms with the shared CustomToast. The two chat buttons copy the code from
 * Common.getWeiyiCode and open an mqqwpa URI built from the matching field. The email button
 * starts a mailto intent, and the tel button sends an SMS; both carry the same body with the app
 * name and that code. Every listener reads field text at click time, so it uses whatever the
 * layout shows at that moment.
 */
package com.belrivel.all.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belrivel.all.R;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.MyString;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.Utils;
import com.belrivel.all.widget.CustomToast;

public class CFragment extends Fragment {
	private CustomToast customToast;
	private TextView txt_qq, txt_qq2, txt_email, txt_tel;
	private Button btn_qq, btn_qq2, btn_email, btn_tel;
	private TextView txt_weixin,txt_weixin_reg;
	private Button btn_weixin_copy,btn_weixin_reg_copy;

	/**
	 * 是否初始化完毕
	 */
	private boolean isPrepared;

	public static CFragment mineFragment;

	/**
	 * Returns the instance held in the static mineFragment, creating it on the first call; later
	 * calls return that same object.
	 */
	public static CFragment getInstance() {
		if (mineFragment == null) {
			mineFragment = new CFragment();
		}
		return mineFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The default layout is replaced when AppApplication.Pre equals "anesthesia" in any letter
		// case. Both layouts must define every id looked up below, because each findViewById
		// result is dereferenced without a null check.
		View rootView = inflater.inflate(R.layout.fragment_c, null);
		if (AppApplication.Pre.toLowerCase().equals("anesthesia")) {
			rootView = inflater.inflate(R.layout.fragment_c_mazui,null);
		}
		// Created from the root view's context and shared by all click handlers, so it must exist
		// before any listener can fire.
		customToast = new CustomToast(rootView.getContext());

		txt_qq = (TextView) rootView.findViewById(R.id.txt_qq);
		txt_qq2 = (TextView) rootView.findViewById(R.id.txt_qq2);
		txt_email = (TextView) rootView.findViewById(R.id.txt_email);
		txt_tel = (TextView) rootView.findViewById(R.id.txt_tel);
		txt_weixin = (TextView) rootView.findViewById(R.id.txt_weixin);
		txt_weixin_reg = (TextView) rootView.findViewById(R.id.txt_weixin_reg);

		btn_qq = (Button) rootView.findViewById(R.id.btn_qq);
		btn_qq2 = (Button) rootView.findViewById(R.id.btn_qq2);
		btn_email = (Button) rootView.findViewById(R.id.btn_email);
		btn_tel = (Button) rootView.findViewById(R.id.btn_tel);
		btn_weixin_copy = (Button) rootView.findViewById(R.id.btn_weixin_copy);
		btn_weixin_reg_copy = (Button) rootView.findViewById(R.id.btn_weixin_reg_copy);

		// The txt_qq, txt_qq2, txt_email and txt_tel handlers copy the text untrimmed; the weixin
		// handlers further down trim it first. Each toast is the copied text followed by
		// MyString.getStrCopied().
		txt_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String txt = txt_qq.getText().toString();
				Utils.copy(view.getContext(), txt);
				customToast.showToast(txt + MyString.getStrCopied());
			}
		});
		txt_qq2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String txt = txt_qq2.getText().toString();
				Utils.copy(view.getContext(), txt);
				customToast.showToast(txt + MyString.getStrCopied());
			}
		});
		txt_email.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String txt = txt_email.getText().toString();
				Utils.copy(view.getContext(), txt);
				customToast.showToast(txt + MyString.getStrCopied());
			}
		});
		txt_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String txt = txt_tel.getText().toString();
				Utils.copy(view.getContext(), txt);
				customToast.showToast(txt + MyString.getStrCopied());
			}
		});
		
		btn_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The code is copied and toasted before the chat intent starts, so it stays on the
				// clipboard even when no app opens.
				String weiyima = Common.getWeiyiCode(view.getContext());
				// The uin value is the trimmed txt_qq text, e.g. " 12345 " yields "...&uin=12345".
				String url = "mqqwpa://im/chat?chat_type=wpa&uin="
						+ txt_qq.getText().toString().trim();
				Utils.copy(view.getContext(), weiyima);
				customToast.showToast("唯一码：" + weiyima + MyString.getStrCopied());
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// If no activity can handle the URI, startActivity throws and the exception is
				// ignored, so the tap only copies and toasts.
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		// Same flow as btn_qq, but the chat target comes from txt_qq2.
		btn_qq2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String weiyima = Common.getWeiyiCode(view.getContext());
				String url = "mqqwpa://im/chat?chat_type=wpa&uin="
						+ txt_qq2.getText().toString().trim();
				Utils.copy(view.getContext(), weiyima);
				customToast.showToast("唯一码：" + weiyima + MyString.getStrCopied());
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		btn_email.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String email = txt_email.getText().toString();
				String weiyima = Common.getWeiyiCode(view.getContext());
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:" + email));
				intent.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.str_email_subject));
				// The body has three parts separated by "\n\r": the app-name label with the
				// app_name resource, the code label with the code, and the help text. The tel
				// handler builds the identical text.
				String body = "\n\r" + MyString.getStrAppName() + getString(R.string.app_name)
						+ "\n\r";
				body += MyString.getStrWeiyiCode() + weiyima + "\n\r";
				body += MyString.getStrPleaseHelp() + "\n\r";
				intent.putExtra(Intent.EXTRA_TEXT, body);
				// When no mail app handles ACTION_SENDTO, the exception is ignored and nothing
				// else happens.
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		btn_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String tel = txt_tel.getText().toString();
				String weiyima = Common.getWeiyiCode(view.getContext());
				String body = "\n\r" + MyString.getStrAppName() + getString(R.string.app_name)
						+ "\n\r";
				body += MyString.getStrWeiyiCode() + weiyima + "\n\r";
				body += MyString.getStrPleaseHelp() + "\n\r";
				// The number is passed untrimmed, along with the same body the email handler
				// builds.
				Utils.sendSMS(view.getContext(), tel, body);
			}
		});
		// This button and the txt_weixin field do identical work, so either tap copies the trimmed
		// txt_weixin text.
		btn_weixin_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String txt = txt_weixin.getText().toString().trim();
				Utils.copy(v.getContext(), txt);
				customToast.showToast(txt + MyString.getStrCopied());
			}
		});
		txt_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String txt = txt_weixin.getText().toString().trim();
				Utils.copy(v.getContext(), txt);
				customToast.showToast(txt + MyString.getStrCopied());
			}
		});
		// This button and the txt_weixin_reg field behave the same way, each copying the trimmed
		// txt_weixin_reg text.
		btn_weixin_reg_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String txt = txt_weixin_reg.getText().toString().trim();
				Utils.copy(v.getContext(), txt);
				customToast.showToast(txt + MyString.getStrCopied());
			}
		});
		txt_weixin_reg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String txt = txt_weixin_reg.getText().toString().trim();
				Utils.copy(v.getContext(), txt);
				customToast.showToast(txt + MyString.getStrCopied());
			}
		});
		return rootView;
	}
}
