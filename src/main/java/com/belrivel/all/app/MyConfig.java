/*
 * Holds two prompt strings shown to users; the second contains "position" twice as a
 * question-number placeholder.
 */
package com.belrivel.all.app;

public class MyConfig {

    // 联系客服QQ时的提示
    public static String pre_open_qq_msg = "正在联系官方客服QQ，您把“网站用户名”发送给客服，再微信二维码支付即可。";
    // 网页讨论模块浏览后的提示，position为题号占位
    public static String webview_finished_info = "您已经在示例云题库全网讨论模块看到了第position题，在安卓位置导航文本框中输入position可直接跳过历史浏览题目。";
}
