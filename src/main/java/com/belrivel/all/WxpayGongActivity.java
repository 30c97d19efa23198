/*
 * Sells a registration code through an H5 payment page and registers the app once payment is
 * confirmed. A button tap generates an order number, asks WxPay.H5Pay on an io thread for a
 * payment URL, and loads that URL into a hidden WebView. When the page navigates to a payment-app
 * URL, the activity hands it to the system with ACTION_VIEW and sets isWxPay. The next onResume
 * clears the flag and queries the order by outTradeNo on an io thread. A paid status writes local
 * registration records and restarts the app, so payTest must have run before that check can
 * succeed.
 */
package com.belrivel.all;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.YungouosWxpayConfigGong;
import com.belrivel.all.db.BelrivelAppreginfoDb;
import com.belrivel.all.db.LocalRegInfoDb;
import com.belrivel.all.entities.BelrivelAppreginfo;
import com.belrivel.all.entities.LocalRegInfo;
import com.belrivel.all.utils.Common;
import com.belrivel.all.widget.HeadView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yungouos.pay.entity.PayOrder;
import com.yungouos.pay.order.SystemOrder;
import com.yungouos.pay.wxpay.WxPay;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WxpayGongActivity extends WxpayBaseActivity {
    /**
     * 动态权限申请相关
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x001;
    /**
     * 所需的全部权限
     */
    private static String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.INTERNET
    };

    private static final String TAG="WxpayGongActivity";

    private HeadView headView;
    private TextView pay_fee;
    /**
     * Assigned in payTest, then read both by the io-thread H5Pay request and by the status query
     * in onResume; it stays null until payTest gets past check_info_is_error.
     */
    private String outTradeNo;

    /**
     * Merchant id and key are read once when the activity is constructed and are passed to both
     * H5Pay and getOrderInfoByOutTradeNo.
     */
    private String mch_id = YungouosWxpayConfigGong.getMch_id(); // 商戶號
    private String key = YungouosWxpayConfigGong.getKey(); // 通信密钥key

    public WebView webView;
    /**
     * Set true only when the WebView hands a payment URL to another app; onResume resets it before
     * querying, so each hand-off triggers a single status query.
     */
    private Boolean isWxPay = false;

    private void initTitleBar() {
        // Title is built as app_name + "." + current app name + "." + the order suffix.
        String app_name = getString(R.string.app_name)+"."+Common.getCurrentAppname(this);
        app_name += ".";
        String title_str = app_name + "注册码订购";


        headView.setTitle(title_str);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before setContentView because Android rejects window feature requests once content
        // has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题
        setContentView(R.layout.activity_wxpay);
        headView = (HeadView) findViewById(R.id.titlebar);
        pay_fee=(TextView)findViewById(R.id.pay_fee);
        // 读取收费标准
        int pay_fee_int= Common.getPrice(getApplicationContext(), AppApplication.Pre);
        // The integer price is formatted with two decimals, e.g. 12 becomes "12.00"; orderPayment
        // formats it the same way, so the shown and the charged amounts match.
        String pay_fee_string =new DecimalFormat("0.00").format(pay_fee_int);

        pay_fee.setText(pay_fee_string+"元");
        initTitleBar();
    }

    /**
     * Reads the registration code for Pre from Common.getRegCode and stores it twice: as a
     * BelrivelAppreginfo row with an empty locked string and as a LocalRegInfo row. It is called
     * after a paid status and before the restart.
     */
    public static void do_local_reg(Context context) {
        LocalRegInfoDb localRegInfoDb=new LocalRegInfoDb(); // 本地配置数据库
        BelrivelAppreginfoDb app = new BelrivelAppreginfoDb(); // 服务器本地配置数据库
        String pre = AppApplication.Pre; // appcode
        String encodestring = Common.getRegCode(context,pre);
        BelrivelAppreginfo appreginfo = new BelrivelAppreginfo();
        appreginfo.setEncodedstring(encodestring);
        appreginfo.setAppcode(pre);
        appreginfo.setLockedstring("");
        app.Add(context, appreginfo);
        LocalRegInfo laf = new LocalRegInfo();
        laf.setEncode_string_info(encodestring);
        localRegInfoDb.Add(context, laf);
    }
    /**
     * A true result makes payTest restart the app instead of ordering. The check is true when Pre
     * is empty or when the weiyi code does not start with Pre in upper case; for example, Pre
     * "abc" requires a code beginning with "ABC".
     */
    public static  boolean check_info_is_error(Context context) {
        String encode1 = Common.getWeiyiCode(context);
        if (AppApplication.Pre.equals(null)){
            return true;
        }
        else if (AppApplication.Pre.equals("")) {
            return true;
        }
        else if (!encode1.startsWith(AppApplication.Pre.toUpperCase())){

                return true;

        }
        else{return false;}
    }


    /**
     * POSTs weiyicode, appcode and both order numbers as query parameters to api_save_wxorder_info
     * with xUtils. A success response restarts the app, and the failure callback does nothing.
     */
    public static void do_save_wx_order_info(Context context,String wxorder_num,String wxorder_wenum) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("weiyicode", Common.getWeiyiCode(context));
        params.addQueryStringParameter("appcode", AppApplication.Pre);
        params.addQueryStringParameter("wxorder_num", wxorder_num);
        params.addQueryStringParameter("wxorder_wenum", wxorder_wenum);
        httpUtils.send(HttpRequest.HttpMethod.POST, YungouosWxpayConfigGong.api_save_wxorder_info, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        String content = response.result;

                        Common.restartApp(context); //应用重启

                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }
    /**
     * Checks the stored info, creates a fresh order number and starts ordering, either directly or
     * after the permission request comes back through afterRequestPermission.
     */
    public void payTest(View v) {

        if (check_info_is_error(getApplicationContext())){

            showToast("信息已经过期，正在重新启动APP");
            Common.restartApp(getApplicationContext());  //应用重启
        }
        else {            // 生成订单号
            // The order number is "1", then a random 0–99999 padded to six digits, then the
            // current milliseconds; for example, 4217 gives "1004217" followed by the millis.
            // Because nextInt(100000) stays below 100000, the first padded digit is always 0.
            outTradeNo = "1" + new DecimalFormat("000000").format(new Random().nextInt(100000)) + System.currentTimeMillis();

            if (checkPermissions(NEEDED_PERMISSIONS)) {
                orderPayment();
            } else {
                // 动态申请权限
                ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
            }

        }


    }

    public void orderPayment() {
        // Looked up here rather than in onCreate, and kept invisible while the payment page loads
        // and redirects.
        webView = (WebView) findViewById(R.id.webView);
        webView.setVisibility(View.INVISIBLE);

        // H5Pay is a blocking network call, so it runs on Schedulers.io; the result is observed on
        // the main thread because the WebView may only be touched there.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                // 收费标准
                int pay_fee_int=Common.getPrice(getApplicationContext(), AppApplication.Pre);
                String pay_fee_string = new DecimalFormat("0.00").format(pay_fee_int);

                // attach joins the trimmed weiyi code and appcode with "|", and the server side
                // splits them apart again.
                String attach = Common.getWeiyiCode(getApplicationContext()).trim() + "|" +AppApplication.Pre.trim(); // weiyicode+appcode 注意需要服务器截取

                // h5支付
                String pay = WxPay.H5Pay(outTradeNo, pay_fee_string, mch_id, YungouosWxpayConfigGong.body, attach, YungouosWxpayConfigGong.api_save_wxorder_info_notify, YungouosWxpayConfigGong.yumi, null, null, null, key);

                emitter.onNext(pay);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final String htl) {

                        Map<String, String> extraHeaders = new HashMap<>();
                        // 支付页面需要带上Referer
                        extraHeaders.put("Referer", YungouosWxpayConfigGong.yumi);
                        webView.loadUrl(htl, extraHeaders);

                        //设置一些浏览器的属性
                        WebSettings webSettings = webView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
                        webSettings.setUseWideViewPort(true);//设定支持viewport
                        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
                        webView.requestFocus();
                        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                        // Every later navigation inside the page passes through this client.
                        webView.setWebViewClient(new WebViewClient() {

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // Payment-app URLs are not loaded in the WebView: they go to the
                                // system as ACTION_VIEW intents, and isWxPay makes the return to
                                // onResume query the order.
                                if (url.startsWith("weixin://wap/pay?") || url.startsWith("http://weixin/wap/pay")) {
                                    isWxPay = true;
                                    //如果是微信支付跳转微信，返回应用后查询支付结果
                                    Intent ie1 = new Intent();
                                    ie1.setAction(Intent.ACTION_VIEW);
                                    ie1.setData(Uri.parse(url));
                                    startActivity(ie1);
                                } else {
                                    // 其他页面带上Referer继续加载
                                    Map<String, String> extraHeaders1 = new HashMap<>();
                                    // Any other URL is reloaded by hand so that it carries a fixed
                                    // Referer header.
                                    extraHeaders1.put("Referer", "http://wxpay.wxutil.com");
                                    view.loadUrl(url, extraHeaders1);
                                }

                                // Returning true tells the WebView that the app has handled the
                                // URL, so the WebView does not also load it itself.
                                return true;
                            }
                            @Override
                            //开始加载网页时回调
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);

                                Log.e(TAG, url);
                            }
                            @Override
                            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                                // Cancelling the handler aborts the load whenever the certificate
                                // check fails.
                                handler.cancel(); //证书错误时不加载页面

                                super.onReceivedSslError(view, handler, error);
                            }

                        });

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });




    }

  @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on the first start and on every return to the activity, so the flag
        // limits the query to returns from a payment hand-off.
        if (isWxPay){
            isWxPay = false;

            Observable.create(new ObservableOnSubscribe<PayOrder>() {

                @Override
                public void subscribe(ObservableEmitter<PayOrder> emitter) throws Exception {

                    // 根据商户订单号查询订单
                    PayOrder wxPayOrder = SystemOrder.getOrderInfoByOutTradeNo(outTradeNo, mch_id, key);

                    emitter.onNext(wxPayOrder);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PayOrder>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(PayOrder payOrder) {


                            // Status 1 is the only value treated as paid; any other status shows
                            // the failure toast.
                            if (payOrder.getPayStatus() == 1) {
                                String payNo = payOrder.getPayNo();
                                String orderNo = payOrder.getOrderNo();

                                showLongToast("支付成功,稍后重新启动app自动完成注册!");

                                // 重启前保存本地注册信息
                                do_local_reg(getApplicationContext());
                                Common.restartApp(getApplicationContext());  //应用重启
                            } else {
                                showToast("支付失败");
                            }


                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });



        }
    }


    /**
     * 权限申请后处理
     * @param requestCode 请求码
     * @param isGranted 权限结果
     */
    @Override
    void afterRequestPermission(int requestCode, boolean isGranted) {
        // Only this activity's own request code is handled; a grant resumes ordering with the
        // outTradeNo that payTest already created.
        if(requestCode==ACTION_REQUEST_PERMISSIONS){
            if(isGranted){
                orderPayment();
            }else{
                showToast("权限未允许!");
            }
        }

    }
}
