/*
 * Calls the app's web endpoints through xUtils HttpUtils and acts on the replies. It loads the
 * remote app catalogue into AppApplication.FromSiteBelrivelAppinfo, locks the app when the server
 * answers true, shows server messages in a scrolling dialog and records an automatic registration.
 * The catalogue request sends a fixed mystr; each of the other requests sends the device's
 * weiyicode and AppApplication.Pre as appcode. Every call returns at once, and results are handled
 * only in the callbacks. Failures are ignored, except that a failed catalogue request clears the
 * catalogue.
 */
package com.belrivel.all.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.belrivel.all.LockinfoActivity;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.Conf;
import com.belrivel.all.db.BelrivelAppinfoDb;
import com.belrivel.all.db.BelrivelAppreginfoDb;
import com.belrivel.all.db.LocalRegInfoDb;
import com.belrivel.all.db.LockinfoDb;
import com.belrivel.all.entities.ApiAllAppsinfo;
import com.belrivel.all.entities.BelrivelAppinfo;
import com.belrivel.all.entities.BelrivelAppreginfo;
import com.belrivel.all.entities.LocalRegInfo;
import com.belrivel.all.widget.CustomScrollHtmlDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SiteApi {
	/**
	 * Database helpers shared by all the static methods; each call passes its Context in.
	 */
	private static final LockinfoDb lockinfoDb = new LockinfoDb();
	private static final LocalRegInfoDb localRegInfoDb = new LocalRegInfoDb();
	/**
	 * Endpoint URLs are copied from AppConfig and Conf when this class is first loaded.
	 */
	private static String user_check_url = AppConfig.checking_app_islock_url;
	private static String msg_and_saveoraddusinginfo = AppConfig.msg_and_saveoraddusinginfo;
	private static String weixinpaying_url = AppConfig.app_weixinpaying_url;// 微信支付
	private static String app_is_auto_reg_url = AppConfig.app_is_auto_reg_url; // 是否注册模式

	private static String api_all_database_info = Conf.api_get_get_all_database_info;

	private static final BelrivelAppinfoDb belrivelAppinfoDb = new BelrivelAppinfoDb();
	private static final BelrivelAppreginfoDb belrivelAppreginfoDb = new BelrivelAppreginfoDb();
	
	
	/**
	 * Posts to the catalogue endpoint; on success, each ApiAllAppsinfo is mapped to a
	 * BelrivelAppinfo marked with is_current 0 and status 1.
	 */
	public static void getAllDatabaseinfo(final Context context) {
		HttpUtils http = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("mystr", "abc");

		http.send(HttpRequest.HttpMethod.POST, api_all_database_info, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request sets the catalogue to null, so readers must handle
						// null.
						AppApplication.FromSiteBelrivelAppinfo = null;
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						String textstr = msg.result;
						List<ApiAllAppsinfo> arrayList = new Gson().fromJson(
								textstr, new TypeToken<List<ApiAllAppsinfo>>() {
								}.getType());
						// Gson returns null for an empty body; in that case the previous catalogue
						// is kept.
						if (null != arrayList) {
							int size = arrayList.size();
							ApiAllAppsinfo appsinfo = null;
							List<BelrivelAppinfo> tmp_belrivelAppinfos = new ArrayList<BelrivelAppinfo>();
							// The catalogue is set to an empty list here and replaced by the
							// filled list once every entry has been mapped.
							AppApplication.FromSiteBelrivelAppinfo = new ArrayList<BelrivelAppinfo>();
							for (int i = 0; i < size; i++) {
								appsinfo = arrayList.get(i);
								BelrivelAppinfo belrivelAppinfo = new BelrivelAppinfo();
								belrivelAppinfo.setAppcode(appsinfo
										.getAppcode());
								belrivelAppinfo
										.setAppname(appsinfo.getAppname());
								belrivelAppinfo.setAppfullname(appsinfo
										.getAppfullname());
								// The server's database_filename becomes the local database_name.
								belrivelAppinfo
										.setDatabase_name(appsinfo.getDatabase_filename());
								belrivelAppinfo
										.setDatabase_ver(appsinfo.getDatabase_ver());
								belrivelAppinfo.setIs_current(0);
								belrivelAppinfo.setStatus(1);
								belrivelAppinfo.setPrice(appsinfo.getPrice());
								tmp_belrivelAppinfos.add(belrivelAppinfo);
							}
							AppApplication.FromSiteBelrivelAppinfo = tmp_belrivelAppinfos;
						}
					}

				});

	}
	

	
	
	
	//自定义界面
	private static CustomScrollHtmlDialog scrollDialog;
	
	/**
	 * Builds and shows a scrolling dialog for msg; both buttons only dismiss it, and the most
	 * recently shown dialog stays referenced in scrollDialog.
	 */
	private static void showCustomScrollHtmlDialog(Context context,String msg) {
		CustomScrollHtmlDialog.Builder customBuilder = new CustomScrollHtmlDialog.Builder(
				context);
		customBuilder
				.setMessage(msg)
				.setTitle("来自示例应用的消息(拖动文字看全底部)")
				.setPositiveButton("朕知道了",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

		customBuilder.setNegativeButton("关闭",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		scrollDialog = customBuilder.create();
		scrollDialog.show();
	}
	

	
	
	/**
	 * Called on a worker thread. It saves a registration record that carries the lock string and
	 * an empty encoded string, deletes the stored registrations for this appcode and registration
	 * code, then opens LockinfoActivity.
	 */
	private static void doLockedApp(Context mContext) {
		BelrivelAppreginfo belrivelAppreginfo = new BelrivelAppreginfo();
		// Here the appcode is lowercased and trimmed before it is both stored and used for the
		// deletion.
		String appcode = AppApplication.Pre.toLowerCase().trim();
		String reg_code = Common.getRegCode(mContext, AppApplication.Pre);
		String locked_string = Common
				.getLockString(mContext, AppApplication.Pre);
		belrivelAppreginfo.setAppcode(appcode);
		belrivelAppreginfo.setLockedstring(locked_string);
		belrivelAppreginfo.setEncodedstring("");
		belrivelAppreginfoDb.Add(mContext, belrivelAppreginfo);

		belrivelAppreginfoDb.delReginfos(mContext, appcode, reg_code);

		ActivitySwitch.openActivity(LockinfoActivity.class, null, mContext);

	}
	
	

	// 检测应用是否应被锁
	public static void doAppIsLockedByWeb(final Context mContext) {
		HttpUtils http = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("weiyicode",
				Common.getWeiyiCode(mContext));
		requestParams.addQueryStringParameter("appcode", AppApplication.Pre);

		http.send(HttpRequest.HttpMethod.GET, user_check_url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						String textstr = msg.result;
						// Only the exact body true locks the app; any other reply or a failed
						// request leaves the app running.
						if (textstr.equals("true")) {
							// The database work and the activity launch run on a new thread, not
							// in the callback.
							new Thread(new Runnable() {
								@Override
								public void run() {
									doLockedApp(mContext);
								}
							}).start();

						}
					}
				});

	}

	// 获取服务器消息并显示
	public static void doAppMsgAndSaveOrAddUsinginfoByWeb(
			final Context mContext) {
		HttpUtils http = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("weiyicode",
				Common.getWeiyiCode(mContext));
		requestParams.addQueryStringParameter("appcode", AppApplication.Pre);

		http.send(HttpRequest.HttpMethod.GET, msg_and_saveoraddusinginfo, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						String textstr = msg.result;
						// The bodies false and 关闭 mean there is no message; any other body is
						// shown in the dialog.
						if (textstr.equals("false") || textstr.equals("关闭")) {
							return;
						} else {
							showCustomScrollHtmlDialog(mContext, textstr);
							return;
						}
					}
				});

	}

	// 是否自动注册
	public static void doAppIsAutoRegByWeb(final Context mContext) {
		HttpUtils http = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("weiyicode",
				Common.getWeiyiCode(mContext));
		requestParams.addQueryStringParameter("appcode", AppApplication.Pre);

		http.send(HttpRequest.HttpMethod.GET, app_is_auto_reg_url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						String textstr = msg.result;
						// Only the exact body true triggers registration.
						if (textstr.equals("true")) {
							// reg_code is final so that the worker thread below can capture it.
							final String reg_code = Common.getRegCode(mContext,
									AppApplication.Pre);
							List<BelrivelAppreginfo> belrivelAppreginfolists = belrivelAppreginfoDb
									.getModelList(mContext);
							boolean is_trust = false;
							// A stored record counts as trusted only when its encoded string
							// equals reg_code and its appcode equals AppApplication.Pre exactly;
							// the scan stops at the first match.
							if (belrivelAppreginfolists != null) {
								for (BelrivelAppreginfo belrivelAppreginfo : belrivelAppreginfolists) {
									Boolean is_the_code = belrivelAppreginfo
											.getEncodedstring().equals(reg_code);
									Boolean is_the_reg_url = belrivelAppreginfo
											.getAppcode().equals(
													AppApplication.Pre);
									Common.getLockString(mContext, AppApplication.Pre);
									if (is_the_code && is_the_reg_url) {
										is_trust = true;
										break;
									}

								}
							}

							// Without a trusted record, a new record with reg_code as its encoded
							// string and an empty lock string is saved on a worker thread, so it
							// may not be stored yet when the code below runs.
							if (!is_trust) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										BelrivelAppreginfo belrivelAppreginfo = new BelrivelAppreginfo();
										belrivelAppreginfo
												.setAppcode(AppApplication.Pre);
										belrivelAppreginfo
												.setEncodedstring(reg_code);
										belrivelAppreginfo.setLockedstring("");
										belrivelAppreginfoDb.Add(mContext, belrivelAppreginfo);
									}
								}).start();
							}

							List<LocalRegInfo> localregreginfolists = localRegInfoDb
									.getModelList(mContext);
							if (localregreginfolists != null) {
								for (LocalRegInfo localRegInfo : localregreginfolists) {
									String encode_string_info_tmp = localRegInfo
											.getEncode_string_info();
									if (encode_string_info_tmp.equals(reg_code)) {
										break;
									}
								}
							}

							LocalRegInfo localRegInfo = new LocalRegInfo();
							localRegInfo.setEncode_string_info(reg_code);

							// The local copy of reg_code is added only in the same untrusted case,
							// so once a trusted record exists, later true replies add nothing
							// here.
							if (!is_trust)
								localRegInfoDb.Add(mContext, localRegInfo);

							// The toast is shown for every true reply, whether or not anything was
							// added.
							Toast.makeText(mContext, "已经注册成功", Toast.LENGTH_LONG)
									.show();

						}
					}
				});

	}

	/**
	 * Posts the device's weiyicode and appcode to the pay endpoint; neither outcome changes any
	 * state.
	 */
	public static void doAppWeixinpaying(Context mContext) {
		HttpUtils http = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("weiyicode",
				Common.getWeiyiCode(mContext));
		requestParams.addQueryStringParameter("appcode", AppApplication.Pre);

		http.send(HttpRequest.HttpMethod.POST, weixinpaying_url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						@SuppressWarnings("unused")
						String textstr = msg.result;
					}
				});

	}

}
