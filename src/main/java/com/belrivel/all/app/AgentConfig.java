/*
 * Holds static settings for an agent build: a switch, an agent name, and upgrade URLs plus a local
 * APK file name, each built by joining that name into fixed paths.
 */
package com.belrivel.all.app;

public class AgentConfig {

	public static Boolean using_agent = false;				//程序是否要修改为代理版本
	public static String agent_name = "bd";					//	代理版本名称
	
	public static String upgrade_web_root = "https://www.medexamplus.example/";	// 升级检查的WEB域名
	
	/**
	 * Built once when the class loads, so a later change to agent_name does not rebuild these
	 * strings.
	 */
	public static String upgrade_version_url = upgrade_web_root + "medexamagents/" + "upgradeapp/"+agent_name+"/versioninfo.php";	// 检查APP是否有新版本的地址
	public static String upgrade_apk_url = upgrade_web_root + "medexamagents/" +  "upgradeapp/"+agent_name+"/medexam_upgrade_"+agent_name+".apk";	// APK安装包的下载地址
	public static String upgrade_apk_name = "belrivel_upgrade_"+agent_name+".apk";					// APK新版本到手机本地保存时的文件名
	
}
