/*
 * Holds static settings for database updates: a base directory for database files, two endpoints
 * that return database info as JSON, and the name and version numbers of the default database and
 * of a second database.
 */
package com.belrivel.all.app;

public class Conf {
    
    // API DIR URL
    public static String api_database_dir_url = "https://www.medexam.example/upgradedatabase/";

    // API -- 返回数据库升级信息的json
    public static String api_get_get_all_database_info = "https://www.medexam.example/api.php/Index/get_all_database_info";
    public static String api_get_get_database_info = "https://www.medexam.example/api.php/Index/get_database_info";


    // 默认数据库
    public static String db_default_name = "jianyan2a.db";
    /**
     * Plain version numbers compared elsewhere; nothing here ties the two values together.
     */
    public static int db_default_ver = 17;
    public static int database_all_ver = 16;

    // 后续研发的数据库
    public static String db_belrivel_name = "belrivel.db";
    public static int db_belrivel_ver = 1;



    
}
