/*
 * Holds static, app-wide constants: database names and versions, update and site URLs, tags that
 * label data kinds, display limits and SharedPreferences file names. Several values are built from
 * other fields when the class loads.
 */
package com.belrivel.all.app;

public class AppConfig {
	// 程序的一些常量配置

	//数据加解密,false为未加密
	public static Boolean data_encode_status = false;



	/**
	 * Copies AppApplication.DatabaseNameCurrent at class load; a later write to that field is not
	 * seen here.
	 */
	public static String db_name = AppApplication.DatabaseNameCurrent;
	public static int db_version = 1;
	/**
	 * Copied the same way from DatabaseNameCurrent2.
	 */
	public static String db_local = AppApplication.DatabaseNameCurrent2;

	public static int db_local_version = 1;
	public static String packname="com.belrivel.all";	

	public static String upgrade_web_root = "https://www.medexam.example/";	// 升级检查的WEB域名

	
	/**
	 * Built from upgrade_web_root at class load, as are the APK URL and mySite.
	 */
	public static String upgrade_version_url = upgrade_web_root + "upgradeapp/"+"medexam"+"/versioninfo.php";	// 检查APP是否有新版本的地址
	public static String upgrade_apk_url = upgrade_web_root + "upgradeapp/"+"medexam"+"/medexam_upgrade"+".apk";	// APK安装包的下载地址
	public static String upgrade_apk_name = "belrivel_upgrade"+".apk";					// APK新版本到手机本地保存时的文件名


	public static String mySite = upgrade_web_root;	//网站地址
	/**
	 * The site links below are derived from mySite.
	 */
	public static String myAppsDownloads = mySite+"index.php/Home/Index/downloads";		//网站地址显示用
	public static String myAppsKoubeiwaterfall = mySite+"index.php/Home/Index/koubeijianyan";		//网站地址显示用

	public static String checking_app_islock_url= mySite+"api.php/Index/check_android_weiyima_locked";

	public static String my_url_weixinmp=mySite+"index.php/Home/Index/weixin_mp";

	public static String lock_key="all.key";

	/**
	 * A marker string compared elsewhere; its meaning is not set here.
	 */
	public static String DuoXuangTag = "A4";

	// 数据类型标签
	public static String TikuTag = "tiku";
	/**
	 * Each tag is a short key naming one data kind for the tiku, moni and zhenti families and
	 * their mark and error variants.
	 */
	public static String TikuMarkTag = "tikumark";
	public static String TikuErrorTag = "tikuerror";
	public static String MoniTag = "moni";
	public static String MoniPagerTag = "monipager";
	public static String MoniMarkTag = "monimark";
	public static String MoniErrorTag = "monierror";
	public static String ZhentiTag = "zhenti";
	public static String ZhentiPagerTag = "zhentipager";
	public static String ZhentiMarkTag = "zhentimark";
	public static String ZhentiErrorTag = "zhentierror";
	public static String HisTreetikuDetailTag = "HisTreetikuDetail";
	public static String HisRandNTag = "HisRandN";


	/**
	 * MaxRandN and Font_SIZE are runtime-changeable ints; the adapters apply Font_SIZE as SP text
	 * size on each bind.
	 */
	public static int MaxRandN = 5;
	public static int Font_SIZE = 18;

	public static String msg_and_saveoraddusinginfo="https://www.medexam.example/api.php/Index/get_android_usinginfo_callback_msg_and_saveoraddusinginfo";
	public static String app_is_auto_reg_url="https://www.medexam.example/api.php/Index/user_check_auto_reg";

	// APP 微信支付
	public static String app_weixinpaying_url="https://www.medexam.example/api.php/Index/weixinpaying";

	// 查询限制条数
	public static int MaxSearchN = 20;
	/**
	 * A name string paired with MaxSearchN, the search result limit.
	 */
	public static String pre_search_limit_n="tb_reg_info_encode_string_info_search";


	public static String myAppsautoreg = mySite + "index.php/Home/Index/regmedexamapp";// 查询中的注册提示

	
	//评论
	public  static  String urlComment="https://www.medexamplus.example/m.php/Home/Index/display_timu_comment_android";//网站地址
	/**
	 * Comment-page endpoints, one per view of the questions.
	 */
	public  static  String urlTreeComment="https://www.medexamplus.example/m.php/Home/Index/display_timu_comment_treetiku_android";//网站地址
	public  static  String urlTongguanComment="https://www.medexamplus.example/m.php/Home/Index/display_alltimu_comment_android";//网站地址
	public  static  String urlTongguanComment_unreg="https://www.medexamplus.example/m.php/Home/Index/display_alltimu_comment2";//网站地址

	public static String urlYunnote = "https://www.examsoft.example/flashtikuweb/flashtiku.php/home/index/note_list_medexam";


	public static String urlDongtaiComment = "https://www.medexamplus.example/index.php/Home/Tiku/dongtai_android";//网站地址
	public static  String siteUrl="https://www.medexamplus.example/";//网站地址;

	// 注册联系方式
	public static String zhuce_qq = "10000001";
	public static String zhuce_weixin = "examsupport";
	public static String zhuce_qq_mazui = "10000002";
	public static String zhuce_weixin_mazui = "examsupport5";

	//apks download base dir
	public static String down_belrivel_app_dir = "https://www.medexam.example/upgradeapp/medexam/";

	/****************** SharedPreferences用   ********************/
	public static String tiku_all_save_xuanxiang_file = "tiku_all_save_xuanxiang_file";
	/**
	 * File names for the saved-answer and saved-position SharedPreferences.
	 */
	public static String tiku_all_pos_file = "tiku_all_pos_file";




}
