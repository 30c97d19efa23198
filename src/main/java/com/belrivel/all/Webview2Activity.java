/*
 * Shows a URL from the intent in an embedded WebView, with a wait dialog for each page load.
 * MyWebViewClient keeps every link inside the view, closes the screen for mypageclose URLs and
 * hands mqqwpa links to the system. It also records the number from position/N.html URLs. That
 * number is shown in a toast when the screen is left by the back key or the title bar button.
 * Downloads go to the system as a view intent.
 */
package com.belrivel.all;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.MyConfig;
import com.belrivel.all.utils.Common;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.HeadView;
import com.belrivel.all.widget.WaitDialog;

/**
 * 内嵌网页浏览 支持跳转QQ聊天窗口 下载交给系统处理
 */
public class Webview2Activity extends Base2Activity {
	private WebView mywebview1;
	private WaitDialog dialog;
	private HeadView headView;
	/**
	 * Last number read from a position/N.html URL. Zero means none was seen, and no toast is shown
	 * on exit.
	 */
	private int position = 0;

	@Override
	protected void onDestroy() {
		// Releases the WebView before the activity is torn down.
		mywebview1.destroy();
		super.onDestroy();
	}

	private void initWebView(String url) {
		this.mywebview1 = (WebView) findViewById(R.id.mywebview1);
		// 不使用系统浏览器打开
		mywebview1.setWebViewClient(new MyWebViewClient());
		// 获取Webview配置参数
		WebSettings settings = mywebview1.getSettings();
		// 有些Js需要用到
		settings.setJavaScriptEnabled(true);
		// 启用DOM存储
		settings.setDomStorageEnabled(true);
		// 允许JS自动打开新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置是否允许webview使用file协议
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		// 在UserAgent中加入APP标识
		String userAgentOld = mywebview1.getSettings().getUserAgentString();
		// String.replace changes every "Android" in the user agent, putting the APP_WEBVIEW marker
		// before each one.
		userAgentOld = userAgentOld.replace("Android", "APP_WEBVIEW Android");
		mywebview1.getSettings().setUserAgentString(userAgentOld);
		mywebview1.setDownloadListener(new MyWebViewDownLoadListener());
		mywebview1.setWebChromeClient(new WebChromeClient());
		mywebview1.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentView(R.layout.activity_webview);
		// 初始化标题栏
		headView = (HeadView) findViewById(R.id.titlebar);
		this.initTitleBar();
		// The site URL is only a default; the intent's url extra replaces it.
		String url = AppConfig.siteUrl;
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// Any exception while setting up the WebView is shown as its text in a dialog, and
		// onCreate still returns normally.
		try {
			this.initWebView(url);
		} catch (Exception e) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage(e.toString());
			builder.create().show();
		}
	}

	/**
	 * 按返回键且网页可后退时 提示后关闭本界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the back key is pressed and the page has history, the screen shows the position
		// message and closes instead of stepping back. Without history, the default back handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && mywebview1.canGoBack()) {
			String webview_finished_info = MyConfig.webview_finished_info;
			if (this.position > 0) {
				// replaceAll treats "position" as a regex and replaces every match. With position
				// 12, each match becomes "12".
				webview_finished_info = webview_finished_info.replaceAll("position", String.valueOf(this.position));
				Toast.makeText(mywebview1.getContext(), webview_finished_info, Toast.LENGTH_LONG).show();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A new wait dialog is shown for every page start, including mypageclose and mqqwpa
			// URLs, in place of the one before. onPageFinished dismisses it; the close and QQ
			// links, which load no page, dismiss it themselves.
			if (dialog != null) {
				dialog.dismiss();
			}
			WaitDialog.Builder builder = new WaitDialog.Builder(view.getContext());
			builder.setMessage("正在玩命加载中...");
			builder.setTitle("联网加载...");
			dialog = builder.create();
			dialog.show();
			if (url.startsWith("mypageclose")) {
				dialog.dismiss();
				Webview2Activity.this.finish();
			}
			// 跳转QQ
			if (url.startsWith("mqqwpa")) {
				Toast.makeText(view.getContext(), MyConfig.pre_open_qq_msg, Toast.LENGTH_LONG).show();
				view.stopLoading();
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			} else {
				// The number between "position/" and ".html" is kept for the exit message. For
				// example, ".../position/12.html" gives 12; text that is not a number keeps the
				// number before.
				String pos = Common.getSubUtilSimple(url.toLowerCase(), "position/(.*).html");
				if (pos != null && !pos.isEmpty()) {
					try {
						position = Integer.parseInt(pos);
					} catch (NumberFormatException e) {
					}
				}
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this WebView; returning true keeps the system from handling it.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Closes the dialog that onPageStarted opened for this load.
			dialog.dismiss();
			super.onPageFinished(view, url);
		}

	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			// Downloads go to whichever app handles a view intent for the URL.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	private void initTitleBar() {
		String content = "";
		content += getString(R.string.app_name) + ".";
		content += Common.getCurrentAppname(this) + ".";
		content += "软件分享";
		headView.setTitle(content);
		// The default back control is hidden. The second one shows the same position message as
		// the back key, then closes the screen.
		headView.setGobackInVisible();
		headView.setGoback2Visible();
		headView.setGoback2Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String webview_finished_info = MyConfig.webview_finished_info;
				if (Webview2Activity.this.position > 0) {
					webview_finished_info = webview_finished_info.replaceAll("position",
							String.valueOf(Webview2Activity.this.position));
					Toast.makeText(mywebview1.getContext(), webview_finished_info, Toast.LENGTH_LONG).show();
				}
				Webview2Activity.this.finish();
			}
		});
	}
}
