// Stand-in for the YunGouOS pay service (not reachable here): it always answers unpaid; no payment ever happens.
package com.yungouos.pay.wxpay;

public class WxPay {
    /** Returns the jump into WeChat the cashier page would make; the order behind it is never paid. */
    public static String H5Pay(String out_trade_no, String total_fee, String mch_id, String body, String attach,
            String notify_url, String return_url, String config_no, String auto, String auto_node, String key) {
        return "weixin://wap/pay?prepayid=" + out_trade_no;
    }
}
