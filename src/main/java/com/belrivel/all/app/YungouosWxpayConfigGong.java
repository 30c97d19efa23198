/*
 * Holds the payment channel's settings: the merchant credentials behind getters, the order
 * description, and the domain and endpoint URLs built from AppConfig.mySite.
 */
package com.belrivel.all.app;

/**
 * YunGouOS 微信H5支付配置（公众号支付渠道）
 */
public class YungouosWxpayConfigGong {
	private static String mch_id = ""; // 商户号，YunGouOS后台获取
	private static String key = ""; // 通信密钥，YunGouOS后台获取

	public static String body = "题库注册码"; // 商品描述
	public static String yumi = AppConfig.mySite; // 授权支付域名，支付页Referer与返回地址
	/**
	 * The paths are appended directly, so mySite must end with "/" for these to be valid URLs.
	 */
	public static String api_save_wxorder_info = AppConfig.mySite + "api.php/Index/save_wxorder_info"; // 保存订单信息
	public static String api_save_wxorder_info_notify = AppConfig.mySite + "api.php/Index/save_wxorder_info_notify"; // 支付结果异步通知

	public static String getMch_id() {
		return mch_id;
	}

	public static String getKey() {
		return key;
	}
}
