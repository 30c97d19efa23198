/*
 * Provides static helpers shared across the app: HTTP GET and POST calls that return the response
 * body or an error text, device codes built from an app code plus a device identifier and then
 * encrypted by StringHelper, and checks that compare those codes with rows read through the shared
 * database accessors. It also converts answer strings between numbers, sorted lists and letters,
 * and copies database files from assets or between the old, backup and current directories.
 * Further helpers open Webview2Activity on URLs carrying the app code and device code. Most checks
 * use AppApplication.Pre as the current app code, so it must be set before they run.
 */
package com.belrivel.all.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.belrivel.all.Webview2Activity;
import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.Conf;
import com.belrivel.all.db.AssetDefaultDatabase;
import com.belrivel.all.db.AssetsBelrivelInit;
import com.belrivel.all.db.BelrivelAppinfoDb;
import com.belrivel.all.db.BelrivelAppreginfoDb;
import com.belrivel.all.db.DBConfig;
import com.belrivel.all.db.DBConfig2;
import com.belrivel.all.db.DBConfigBelrivel;
import com.belrivel.all.db.DBConfigDefault;
import com.belrivel.all.db.GenDb;
import com.belrivel.all.db.LocalRegInfoDb;
import com.belrivel.all.db.LockinfoDb;
import com.belrivel.all.entities.BelrivelAppinfo;
import com.belrivel.all.entities.BelrivelAppreginfo;
import com.belrivel.all.entities.Gen;
import com.belrivel.all.entities.LocalRegInfo;
import com.belrivel.all.widget.CustomDialog;
import com.belrivel.all.widget.WaitDialog;
import com.lidroid.xutils.DbUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Static helpers shared across the app: HTTP requests, registration and lock checks keyed on a
 * per-device code, answer-string conversions, database file setup and copying, and opening comment
 * pages in Webview2Activity.
 */
public class Common {
    /**
     * Database accessors created once when the class loads and shared by every static method; each
     * lookup is given the caller's Context rather than holding one.
     */
    private static LocalRegInfoDb localRegInfoDb = new LocalRegInfoDb();
    private final static GenDb genDb = new GenDb();
    private static LockinfoDb lockinfoDb = new LockinfoDb();
    private final static BelrivelAppinfoDb  belrivelAppinfoDb = new BelrivelAppinfoDb();
    private final static BelrivelAppreginfoDb  belrivelAppreginfoDb = new BelrivelAppreginfoDb();

    /**
     * Looks up the app info row keyed by AppApplication.Pre in lower case and returns its name, or
     * an empty string when no row exists.
     */
    public static String getCurrentAppname(Context context) {
        String new_appcode = AppApplication.Pre.toLowerCase();
        BelrivelAppinfo belrivelAppinfo =  Common.belrivelAppinfoDb.getModel(context, new_appcode);
        if (belrivelAppinfo != null) {
            return belrivelAppinfo.getAppname();
        }
        return "";
    }

    /**
     * Form-encodes the pairs as UTF-8 through the Apache HttpClient. It returns the body only for
     * status 200, an empty string for any other status, and the exception's toString on failure,
     * so a caller cannot tell error text from a body by type alone.
     */
    public static String doPostUrlOld(String url_orignal,ArrayList<BasicNameValuePair> params){
        try{   //UrlEncodedFormEntity为HttpEntity的简单实现
            UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(params, "UTF-8");
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url_orignal);
            httpPost.setEntity(p_entity);
            HttpResponse response = httpClient.execute(httpPost);
            if(response.getStatusLine().getStatusCode() == 200){
                HttpEntity entity = response.getEntity();
                return EntityUtils.toString(entity);
            }
        }catch (Exception e){
            return e.toString();
        }
        return "";
    }
    /**
     * Returns the body on HTTP 200, "HTTP Error: " plus the code for other statuses, or
     * "Exception: " plus the message when anything throws. Example: pairs ("a","1 2") and
     * ("b","x") are sent as "a=1+2&b=x".
     */
    public static String doPostUrl(String url_orignal,ArrayList<BasicNameValuePair> params){
        HttpURLConnection conn = null;
        OutputStreamWriter out = null;
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();
        try {
            URL url = new URL(url_orignal);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            StringBuilder postData = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                BasicNameValuePair param = params.get(i);
                // The ampersand goes only between pairs, so the body has no leading or trailing
                // separator.
                if (i > 0) {
                    postData.append("&");
                }
                postData.append(URLEncoder.encode(param.getName(), "UTF-8"));
                postData.append("=");
                postData.append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }

            // Writing to the output stream opens the connection; getResponseCode below then
            // completes the request and waits for the reply.
            out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
            out.write(postData.toString());
            out.flush();

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line;
                // readLine drops line terminators, so a multi-line body comes back joined into a
                // single line.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            } else {
                result.append("HTTP Error: ").append(responseCode);
            }
        } catch (Exception e) {
            return "Exception: " + e.getMessage();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result.toString();
    }

    /**
     * Follows the same result contract as doPostUrl: the body joined without line breaks on HTTP
     * 200, "HTTP Error: " plus the code otherwise, or "Exception: " plus the message on failure.
     */
    public static String doGet(String url_orignal){
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();

        try {
            URL url = new URL(url_orignal);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept-Charset", "UTF-8");

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            } else {
                result.append("HTTP Error: ").append(responseCode);
            }
        } catch (Exception e) {
            return "Exception: " + e.getMessage();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result.toString();
    }

    /**
     * Starts the package's own launch activity with FLAG_ACTIVITY_CLEAR_TOP, then kills the
     * current process, so the activity comes up in a fresh process with all static state reset.
     * Code after this call does not run.
     */
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Lower-cased, trimmed MD5 text of the app code. checkGenRight compares stored Gen hashes
     * against this value.
     */
    public static String getAppcodeGen(String appcode) {
        return (MD5.GetMD5Code(appcode)).toLowerCase().trim();
    }

    /**
     * Returns true when any stored Gen row's hash, lower-cased and trimmed, equals the hash of
     * AppApplication.Pre. Pre itself is hashed as it stands, so only the hash text is normalised,
     * not the app code. A null list returns false.
     */
    public static Boolean checkGenRight(Context context) {
        List<Gen> genList = genDb.getModelList(context);
        String tmp_gen_md5 = Common.getAppcodeGen(AppApplication.Pre);
        Boolean res_bool = false;
        if (genList == null ) {
            return res_bool;
        } else {
            for (Gen gen : genList) {
                if (gen.getGen_md5().toLowerCase().trim().equals(tmp_gen_md5)) {
                    return true;
                }
            }
            return res_bool;
        }
    }

    /**
     * Encrypts this device's code for AppApplication.Pre with getRegCode and returns true on the
     * first local row whose encoded string equals it exactly. Stored strings are not trimmed here,
     * unlike in AppIsReged.
     */
    public static Boolean AppIsReged_LocalRegInfo(Context context) {
        List<LocalRegInfo> localRegInfos = localRegInfoDb.getModelList(context);
        Boolean res_bool = false;
        if (localRegInfos == null ) {
            return res_bool;
        }

        String weiyi = Common.getRegCode(context, AppApplication.Pre);

        for (LocalRegInfo regInfo : localRegInfos) {

            if (weiyi.equals(regInfo.getEncode_string_info())) {
                return true;
            }
        }

        return res_bool;
    }

    /**
     * Performs the same match as AppIsReged_LocalRegInfo, but returns the matching code itself, or
     * an empty string when the list is null or nothing matches.
     */
    public static String getAppIsReged_LocalRegInfoEncodedString(Context context) {
        List<LocalRegInfo> localRegInfos = localRegInfoDb.getModelList(context);

        if (localRegInfos == null ) {
            return "";
        }

        String weiyi = Common.getRegCode(context, AppApplication.Pre);

        for (LocalRegInfo regInfo : localRegInfos) {

            if (weiyi.equals(regInfo.getEncode_string_info())) {
                return weiyi;
            }
        }

        return "";
    }

    /**
     * Replaces every "{$price}" in s with the app's price. It falls back to 80 when no row exists
     * or the price is 0. Example: price 120 turns "Pay {$price}" into "Pay 120"; price 0 gives
     * "Pay 80".
     */
    public static String getReplacePriceStr(Context context, String s, String new_appcode) {
        BelrivelAppinfo belrivelAppinfo =  Common.belrivelAppinfoDb.getModel(context, new_appcode);
        String tmpPrice = "80";
        if (belrivelAppinfo != null) {
             tmpPrice = String.valueOf(belrivelAppinfo.getPrice());
            if (tmpPrice.isEmpty()) {
                tmpPrice = "80";
            }

            if (tmpPrice.equals("0")) {
                tmpPrice = "80";
            }
        }
        return s.replace("{$price}", tmpPrice);
    }

    /**
     * Uses the same fallback rule as getReplacePriceStr: 80 when the row is missing or its price
     * is 0, otherwise the stored price.
     */
    public static int getPrice(Context context, String new_appcode) {
        BelrivelAppinfo belrivelAppinfo =  Common.belrivelAppinfoDb.getModel(context, new_appcode);
        if (belrivelAppinfo != null) {
            int myRes = belrivelAppinfo.getPrice();
            if (myRes != 0) {
                return belrivelAppinfo.getPrice();
            }
        }
        return 80;
    }

    /**
     * When the chosen answer contains a comma, its numbers are parsed, with "-1" and empty items
     * dropped, then sorted and rejoined with a trailing comma before an exact comparison. Example:
     * chosen "3,1,-1," becomes "1,3,", so the standard answer must be exactly "1,3,". Without a comma
     * the two trimmed strings are compared directly. An empty choice is never correct.
     */
    public static Boolean isRight(String standard_abcde, String choice_abcde){
        String standard = standard_abcde.trim();
        String choice = choice_abcde.trim();
        if (choice.equals("")) {
            return false;
        } else if (choice.contains(",")) {
            String[] choice_items = choice.split(",");

            ArrayList<Integer> answer_arr = new ArrayList<Integer>();
            for (String item : choice_items) {
                if (item.equals( "") || item.equals("-1") ) {
                    continue;
                } else {
                    // Items are not trimmed one by one, so "1, 2" yields " 2", and parseInt throws
                    // a NumberFormatException that this method does not catch.
                    answer_arr.add(Integer.parseInt(item));
                }
            }
            // toString sorts answer_arr in place and ends every number with a comma, so the
            // standard answer must be stored in that sorted, comma-terminated form.
            String choiceStr = Common.toString(answer_arr);

            if (choiceStr.equals(standard)) {
                return true;
            } else {
                return false;
            }
        } else {
            // The no-comma branch compares the raw strings. A single choice "2" matches a standard
            // of "2" but not "2,".
            if (choice.equals(standard)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Removes at most one trailing comma from each side and then compares exactly, so order still
     * matters. Example: "1,3," equals "1,3", but "3,1" does not equal "1,3". Null arguments throw.
     */
    public static Boolean isRight2(String user_answer, String answer){
        if (user_answer.endsWith(",") ) {
            user_answer = user_answer.substring(0, user_answer.length()-1);
        }
        if (answer.endsWith(",")) {
            answer = answer.substring(0, answer.length() -1);
        }
        if (user_answer.equals(answer)) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * Parses the numbers without sorting them. One number becomes a bare letter and several become
     * comma-terminated letters. Example: "1" gives "A", and "3,1" gives "C,A,".
     */
    public static String getABCDE(String numsStr) {
        ArrayList<Integer> ansList = Common.toArrayList(numsStr);
        if (ansList.size() == 0) {
            return "";
        } else if (ansList.size() == 1) {
            return Common.getABCDE(ansList.get(0));
        } else if (ansList.size() > 1) {
            return Common.getABCDE(ansList);
        }

        return "";
    }

    /**
     * Maps each number in list order and ends every letter with a comma. A number outside 1 to 15
     * maps to an empty string, so [1, 20] gives "A,,".
     */
    public static String getABCDE(ArrayList<Integer> intList) {
        String ret_string = "";
        if (intList == null) {
            return "";
        } else if (intList.size() == 0) {
            return "";
        }

        for (int i : intList) {
            ret_string += Common.getABCDE(i) + ",";
        }

        return ret_string;
    }

    /**
     * Keeps items in input order and skips only blank items. A non-blank item is parsed untrimmed,
     * so " 2" throws a NumberFormatException. A null s also throws.
     */
    public static ArrayList<Integer> toArrayList(String s1) {
        String[] temp = s1.split(",");

        // 把逗号分隔的字符串转为整数列表
        ArrayList<Integer> nList = new ArrayList<Integer>();
        for (String cur_str : temp) {
            if (!cur_str.trim().equals("")) {
                nList.add(Integer.parseInt(cur_str));
            }
        }
        return nList;
    }


    /**
     * Unlike toArrayList, accepts null and returns an empty list, and sorts the result ascending.
     * Example: "3,1," gives [1, 3].
     */
    public static ArrayList<Integer> toArrayList2(String s1) {
        if (s1 == null) {
            return new ArrayList<Integer>();
        }

        String[] temp = s1.split(",");

        // 把逗号分隔的字符串转为整数列表
        ArrayList<Integer> nList = new ArrayList<Integer>();
        for (String cur_str : temp) {
            if (!cur_str.trim().equals("")) {
                nList.add(Integer.parseInt(cur_str));
            }
        }

        Collections.sort(nList);

        return nList;
    }

    /**
     * Builds and shows the wait dialog before returning it. The caller owns the dialog and must
     * dismiss it. Like any dialog, it has to be shown from the UI thread.
     */
    public static WaitDialog getWaitCustomDialog(Context context){
        WaitDialog.Builder builder = new WaitDialog.Builder(context);

        builder.setTitle("请等待！！")
                .setMessage("正在玩命加载中......");
        WaitDialog mDialog = builder.create();
        mDialog.show();


        return mDialog;
    }

    /**
     * regex is a regular expression for String.split, so separators such as "." or "|" must be
     * escaped. Items must equal the number exactly: "12" does not match 1.
     */
    public static Boolean isIn(String s, int num, String regex) {
        // An empty s splits into one empty item, which matches no number. Negative numbers are
        // matched by their text, so "-1" matches -1.
        String[] items = s.split(regex);
        for (String item : items) {
            if (item.equals(String.valueOf(num))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null list returns false rather than throwing. Otherwise this is a linear search by value.
     */
    public static Boolean isIn(ArrayList<Integer> intList, int num) {
        if (intList == null) {
            return false;
        }

        for (int tmpInt : intList) {
            if (tmpInt == num) {
                return true;
            }
        }
        return false;
    }



    /**
     * Sorts the caller's list in place before joining, so the argument is changed. Example: [3, 1]
     * returns "1,3," and leaves the list as [1, 3]. A null or empty list gives "".
     */
    public static String toString(ArrayList<Integer> intList) {
        String ret_string = "";
        if (intList == null) {
            return "";
        } else if (intList.size() == 0) {
            return "";
        }

        Collections.sort(intList);

        for (int i : intList) {
            ret_string += i + ",";
        }

        return ret_string;
    }

    /**
     * Returns "-1" for a null or empty list and sorts the caller's list in place. The size test
     * runs on the whole list, so only a one-element list loses the trailing comma. Example: [5]
     * gives "5", and [3, 1] gives "1,3,".
     */
    public static String toString2(ArrayList<Integer> intList) {
        if (intList == null) {
            return "-1";
        } else if (intList.size() == 0) {
            return "-1";
        }

        Collections.sort(intList);

        int mylen  = intList.size();

        String ret_string = "";
        for (int i : intList) {
            if ((mylen-1) == 0) {
                ret_string += i;
            } else {
                ret_string += i + ",";
            }
        }

        return ret_string;
    }

    /**
     * Encrypts the trimmed, upper-cased cur_AppCode followed by the device identifier, using
     * cur_AppCode as passed as the StringHelper key. AppIsRegedByApp and CheckedLocalIsReged
     * compare stored rows against this result.
     */
    public static String getRegCodeByApp(Context context, String cur_AppCode) {
        String weiyiMa = cur_AppCode.trim().toUpperCase() + getWeiyiCode2(context);
        String res__ = StringHelper.encrypt(context, weiyiMa, cur_AppCode);
        return res__;
    }

    /**
     * Always builds the device string from AppApplication.Pre, whatever cur_AppCode is, but passes
     * cur_AppCode to StringHelper. For cur_AppCode equal to Pre, the input matches that of
     * getRegCodeByApp.
     */
    public static String getRegCode(Context context, String cur_AppCode) {
        String weiyiMa = Common.getWeiyiCode(context);
        String res__ = StringHelper.encrypt(context, weiyiMa, cur_AppCode);
        return res__;
    }

    /**
     * Uses the same device string as getRegCode, but passes it through StringHelper.lockString
     * instead of encrypt.
     */
    public static String getLockCode(Context context, String cur_AppCode) {
        String weiyiMa = Common.getWeiyiCode(context);
        return StringHelper.lockString(context, weiyiMa, cur_AppCode);
    }

    /**
     * Encrypts the redeem code with no device part, so the result is the same on every device for
     * a given code and app code.
     */
    public static String getTempRegCode(Context context, String redeemCode, String curAppCode) {
        return StringHelper.encrypt(context, redeemCode, curAppCode);
    }


    /**
     * Builds a fixed-width fallback identifier: "AA" followed by 12 digits, each the last digit of
     * a Build field's length. BOARD is counted twice. Example: a BOARD of 7 characters contributes
     * "77", so the result is always 14 characters long.
     */
    private static String getShebei() {
        String m_szLongID = "AA";

        m_szLongID += Build.BOARD.length() % 10;
        m_szLongID += Build.BOARD.length() % 10;
        m_szLongID += Build.CPU_ABI.length() % 10;
        m_szLongID += Build.DEVICE.length() % 10;
        m_szLongID += Build.DISPLAY.length() % 10;
        m_szLongID += Build.HOST.length() % 10;
        m_szLongID += Build.ID.length() % 10;
        m_szLongID += Build.MANUFACTURER.length() % 10;
        m_szLongID += Build.PRODUCT.length() % 10;
        m_szLongID += Build.TAGS.length() % 10;
        m_szLongID += Build.TYPE.length() % 10;
        m_szLongID += Build.USER.length() % 10;

        return m_szLongID;
    }

    /**
     * Produces the same shape as getWeiyiCode, but the trimmed, upper-cased prefix comes from the
     * given appcode instead of AppApplication.Pre.
     */
    public static String getWeiyiCodeByApp(Context context, String appcode) {
        String myStr = appcode.trim().toUpperCase();
        String mystr2  = Common.getWeiyiCode2(context);
        return myStr +mystr2 ;
    }

    /**
     * The app code prefix comes first, then the device identifier. The URL builders below and the
     * registration codes both depend on this exact string.
     */
    public static String getWeiyiCode(Context context) {
        String myStr = AppApplication.Pre.trim().toUpperCase();
        String mystr2  = Common.getWeiyiCode2(context);
        return myStr +mystr2 ;
    }

    /**
     * On API 29 and later, returns "Q10" plus the upper-cased ANDROID_ID. Below that, it uses the
     * IMEI on phone devices and the UuidFactory UUID otherwise, falling back to getShebei. Because
     * the two branches produce different strings, a device that moves across API 29 gets a new
     * identifier, and codes stored earlier stop matching.
     */
    public static String getWeiyiCode2(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            String ANDROID_ID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            ANDROID_ID = "Q10" + ANDROID_ID.toUpperCase();
            return ANDROID_ID;
        } else {
            UuidFactory uuidFactory = new UuidFactory(context);
            Utils m_utils = new Utils(context);
            String deviceId;
            if (m_utils.isPhoneDevice()) {
                // 手机设备
                deviceId = m_utils.getIMEI();
                if (deviceId == null || deviceId.trim().isEmpty()) {
                    deviceId = getShebei();
                }

            } else {
                // 非手机设备这时IMEI为空
                deviceId = uuidFactory.getDeviceUuid().toString();
            }

            // This check runs on the result of either earlier branch, so a UUID starting with nine
            // zeros is also replaced by getShebei.
            if (deviceId.startsWith("000000000")) {
                // 假imei还是要处理一下
                deviceId = getShebei();
            }

            return deviceId;
        }
    }

    /**
     * Returns true only for a row whose trimmed encoded string equals getRegCodeByApp for this app
     * code and whose appcode equals the trimmed, lower-cased app code. Stored appcodes are not
     * normalised, so a row saved in upper case never matches.
     */
    public static Boolean AppIsRegedByApp(Context context, String cur_AppCode) {
        List<BelrivelAppreginfo>  belrivelAppreginfos = belrivelAppreginfoDb.getModelList(context);
        Boolean res_bool = false;
        if (belrivelAppreginfos == null) {
            return false;
        }

        String regCode = getRegCodeByApp(context, cur_AppCode);

        String cur_appcode_low = cur_AppCode.trim().toLowerCase();
        for (BelrivelAppreginfo belrivelAppreginfo : belrivelAppreginfos) {
            Boolean b1 = regCode.equals(belrivelAppreginfo.getEncodedstring().trim()) ;
            Boolean b2 = cur_appcode_low.equals(belrivelAppreginfo.getAppcode());
            if (b1 && b2) {
                return true;
            }
        }

        return res_bool;
    }

    /**
     * Works like AppIsRegedByApp, but the code comes from getRegCode, which builds the device
     * string from AppApplication.Pre. An empty list returns false before any code is computed.
     */
    public static Boolean AppIsReged(Context context, String cur_AppCode) {
        List<BelrivelAppreginfo>  belrivelAppreginfos = belrivelAppreginfoDb.getModelList(context);
        Boolean res_bool = false;
        if (belrivelAppreginfos == null || belrivelAppreginfos.size() == 0) {
            return false;
        }

        String regCode = getRegCode(context, cur_AppCode);

        String cur_appcode_low = cur_AppCode.trim().toLowerCase();
        for (BelrivelAppreginfo belrivelAppreginfo : belrivelAppreginfos) {
            Boolean b1 = regCode.equals(belrivelAppreginfo.getEncodedstring().trim()) ;
            Boolean b2 = cur_appcode_low.equals(belrivelAppreginfo.getAppcode());
            if (b1 && b2) {
                return true;
            }
        }

        return res_bool;
    }

    /**
     * Deletes the DBConfig.DB_NAME file inside each direct subdirectory of the database directory
     * and leaves other files alone. The directory must exist, because listFiles returns null
     * otherwise and the loop would throw.
     */
    public static void deleteOldDatabase1() {
        String myDbDir = DBConfig.getDB_DIR();

        File[] subdirs = new File(myDbDir).listFiles();
        for(int i = 0; i < subdirs.length; i++) {
            if(subdirs[i].isDirectory()) {
                    String myDbPath = subdirs[i].getPath() + "/"  + DBConfig.DB_NAME;
                    File f_db = new File(myDbPath);
                    if (f_db.exists()) {
                        f_db.delete();
                    }

            }
        }
    }

    /**
     * Compares the stored "db_default_ver" preference with Conf.database_all_ver. When they match,
     * createDataBase is called; otherwise createDataBaseOverride runs and the new version is
     * saved. The version is saved only after the override returns without an IOException, so a
     * failed override is tried again on the next call.
     */
    public static void initDatabaseDefault(Context context) {
        AssetDefaultDatabase db =  null;

        AppSharedPre appShared = new AppSharedPre(context);

        String db_default_ver = appShared.getString("db_default_ver");
        String cur_db_ver = String.valueOf(Conf.database_all_ver);

        try {
            db = new AssetDefaultDatabase(context);
            if (cur_db_ver.equals(db_default_ver)) {
                db.createDataBase();
            } else {
                db.createDataBaseOverride();
                appShared.setString("db_default_ver", cur_db_ver);
            }

        } catch (IOException e) {
            Log.i("mydatabase", e.toString());
        }


    }

    /**
     * Any exception from setting up the assets database is only logged under "mydatabase", so
     * callers get no failure signal.
     */
    public static void initDatabaseBelrivel(Context context) {
        AssetsBelrivelInit db =  null;
        try {

            db = new AssetsBelrivelInit(context);
            db.createDataBase();
        } catch (Exception e) {
            Log.i("mydatabase", e.toString());
        }
    }

    /**
     * Opens a DbUtils database named DBConfig2.DB_NAME in the given directory at the given
     * version. The returned instance is not kept.
     */
    private static void importDB2Data(Context context, String m_db_dir_path, int cur_db_ver) {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
        config.setDbDir(m_db_dir_path);
        config.setDbName(DBConfig2.DB_NAME);
        config.setDbVersion(cur_db_ver);
        DbUtils.create(config);
    }

    /**
     * Picks m distinct positions at random without replacement and returns the list values at
     * those positions. Each round draws pick in [0, remain) and walks tmp to the pick-th unmarked
     * slot, marking it -1. Example: [10, 20, 30], m = 2, draws 1 then 1: the first round takes
     * position 1, and the second round finds the unmarked positions 0 and 2 and takes 2, giving
     * [20, 30]. m must not exceed the list size.
     */
    public static List<Integer> RandomList(List<Integer> indexList,int m ){

        int[] result = new int[m];//保存结果
        int n = indexList.size();//n是列表元素总个数
        int[] tmp = new int[n];//辅助数组，用于标记每个数是否已经选择过,默认初始化都是0
        int remain = n;//剩余可选择的元素个数
        for (int k = 0; k < m; k++) {
            //计算一个随机数，范围是剩余可选择的元素数
            int pick = (int)(Math.random() * remain);
            int pos = -1;
            //在未选过的元素中找到第pick个，标记为已选
            for (int j = 0; j < n; j++) {
                // The && stops counting at marked slots, and after the match pos moves past pick,
                // so each round marks exactly one slot while unmarked slots remain.
                if (tmp[j] != -1 && ++pos == pick) {
                    tmp[j] = -1;
                    result[k] = j;
                }
            }
            remain--;
        }

        List<Integer> tmpRand = new ArrayList<>();

        for (int i=0;i<m;i++) {
            tmpRand.add(indexList.get(result[i]));
        }

        return tmpRand;
    }

    /**
     * Passes the device string built from the given appcode through lockString, with appcode as
     * the key. AppisLock compares rows against this value.
     */
    public static String getLockString(Context context, String appcode) {
        String weiyiMa = Common.getWeiyiCodeByApp(context, appcode);
        return  StringHelper.lockString(context, weiyiMa, appcode);


    }

    /**
     * Returns true when a row's appcode equals AppApplication.Pre exactly and its locked string
     * equals getLockString for Pre. The appcode comparison here is case-sensitive and untrimmed,
     * unlike in AppIsReged.
     */
    public static Boolean AppisLock(Context context) {
        List<BelrivelAppreginfo>  belrivelAppreginfos = belrivelAppreginfoDb.getModelList(context);

        Boolean res_bool = false;
        if (belrivelAppreginfos == null) {
            return res_bool;
        }

        String lockString = getLockString(context, AppApplication.Pre);

        for (BelrivelAppreginfo belrivelAppreginfo : belrivelAppreginfos) {
            Boolean b1 = belrivelAppreginfo.getAppcode().equals(AppApplication.Pre);
            Boolean b2 = belrivelAppreginfo.getLockedstring().equals(lockString);

                     if (b1 && b2) {
                return true;
            }
        }

        return res_bool;
    }

    /**
     * Matches local rows against getRegCodeByApp for AppApplication.Pre. That builds the same
     * input string and key as AppIsReged_LocalRegInfo, so both checks compare against the same
     * value.
     */
    public static Boolean CheckedLocalIsReged(Context context) {
        List<LocalRegInfo> localRegInfos = localRegInfoDb.getModelList(context);
        Boolean res_bool = false;
        if (localRegInfos == null) {
            return res_bool;
        }

        String weiyiMa = getRegCodeByApp(context, AppApplication.Pre);

        for (LocalRegInfo localRegInfo : localRegInfos) {
            if (weiyiMa.equals(localRegInfo.getEncode_string_info())) {
                return true;
            }
        }

        return res_bool;
    }



    /**
     * Makes the directory if needed, deletes any existing AppConfig.db_name file in it, and
     * creates a new empty file there. Errors from creating the file are printed, not thrown.
     */
    public static void create_laji(String pathstr) {
        File f_db_file  = new File(pathstr);
        if (!f_db_file.exists()) {
            f_db_file.mkdirs();
        }

        String filePath = pathstr + "/"  + AppConfig.db_name;
        File f_db = new File(filePath);

        if (f_db.exists()) {
            f_db.delete();
        }

        try {
            f_db.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs create_laji for suffixes 1 up to AppConfig.db_version minus 1, appended to DB_DIR with
     * no separator. Example: version 4 gives DB_DIR1, DB_DIR2 and DB_DIR3. A version of 1 or less
     * creates nothing.
     */
    public static void create_laji_datas() {

        int myDbVersion = AppConfig.db_version;

        for (int i=1;i<myDbVersion ;i++) {
            create_laji(DBConfig.getDB_DIR() + String.valueOf(i));
        }
    }

    /**
     * Copies the non-null values into keys renumbered from 0, visiting keys 0 through map.size()
     * in order. Example: {0:"a", 1:null, 2:"c"} has size 3, so keys 0 to 3 are visited and the
     * result is {0:"a", 1:"c"}. Negative keys, or keys above the size, are not carried over.
     */
    public static HashMap<Integer, String> HashMapRemoveNullOfString(HashMap<Integer, String>  map) {
        HashMap<Integer, String> result = new HashMap<Integer, String>();
        int newKey = 0;
        for (int i=0;i<=(map.size());i++) {
            if (map.get(i) != null) {
                result.put(newKey, map.get(i));
                newKey++;
            }

        }

        return result;
    }

    /**
     * Applies the same renumbering rule as HashMapRemoveNullOfString: only keys 0 through the size
     * are visited, and survivors are packed from key 0.
     */
    public static HashMap<Integer, Integer> HashMapRemoveNullOfInteger(HashMap<Integer, Integer>  map) {
        HashMap<Integer, Integer> result = new HashMap<Integer, Integer>();
        int newKey = 0;
        for (int i=0;i<=(map.size());i++) {
            if (map.get(i) != null) {
                result.put(newKey, map.get(i));
                newKey++;
            }

        }

        return result;
    }

    /**
     * Applies the same renumbering rule. The lists themselves are shared with the input map, not
     * copied.
     */
    public static HashMap<Integer, ArrayList<Integer>>  HashMapRemoveNullOfArrayList(HashMap<Integer, ArrayList<Integer>>  map) {
        HashMap<Integer, ArrayList<Integer>>  result = new HashMap<Integer, ArrayList<Integer>>();
        int newKey = 0;
        for (int i=0;i<=(map.size());i++) {
            if (map.get(i) != null) {
                result.put(newKey, map.get(i));
                newKey++;
            }

        }

        return result;
    }


    // 是否注册，调用对应的地址
    public static void openTonguanComment(Context context, String curAppcode) {
        // Stops with a toast unless AppIsReged holds for curAppcode. Only registered users reach
        // the URL building below.
        if (!Common.AppIsReged(context, curAppcode)) {
            String showStr = "该功能消耗大量服务器资源，目前只对激活用户开放";
            Toast.makeText(context,showStr, Toast.LENGTH_LONG).show();
            return;
        }

        String urlTongguanComment_unreg = AppConfig.urlTongguanComment_unreg;

        String urlTongguanComment_reg = AppConfig.urlTongguanComment;
        String url1 = "";
        if (Common.AppIsReged(context, curAppcode)) {
            url1 = urlTongguanComment_reg;
        } else {
            url1 = urlTongguanComment_unreg;
        }

        // The path segments are appended without URL encoding. The device segment comes from
        // getWeiyiCode, which uses AppApplication.Pre rather than curAppcode. Example: "ABC" gives
        // ".../appcode/abc/weiyima/" followed by Pre in upper case and the device identifier.
        String url2 = url1 + "/appcode/" + curAppcode.toLowerCase();
        String url3 = url2 + "/weiyima/" + Common.getWeiyiCode(context);

        Intent intent = new Intent(context, Webview2Activity.class);
        intent.putExtra("url", url3);

        context.startActivity(intent);
    }

    /**
     * Any exception while building the URL or starting the activity is shown in a CustomDialog
     * with the exception text instead of propagating.
     */
    public static void openDongtaiComment(Context context, String curAppcode) {

        try {

            String url1 = AppConfig.urlDongtaiComment;

            String url2 = url1 + "/appcode/" + curAppcode.toLowerCase();
            String url3 = url2 + "/weiyima/" + Common.getWeiyiCode(context);

            Intent intent = new Intent(context, Webview2Activity.class);
            intent.putExtra("url", url3);

            context.startActivity(intent);
        } catch (Exception ex){
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setMessage(ex.toString());

            builder.create().show();
        }

    }

    /**
     * Opens the cloud note page with the same appcode and device path as the comment pages. There
     * is no registration check and no exception handling.
     */
    public static void openYunnote(Context context, String curAppcode) {

        String url1 = AppConfig.urlYunnote;

        String url2 = url1 + "/appcode/" + curAppcode.toLowerCase();
        String url3 = url2 + "/weiyima/" + Common.getWeiyiCode(context);

        Intent intent = new Intent(context, Webview2Activity.class);
        intent.putExtra("url", url3);

        context.startActivity(intent);
    }


    /**
     * The path order is appcode, t_from, t_id, weiyima, position. t_from is inserted unencoded, so
     * a slash in it adds extra path segments.
     */
    public static void openComment(Context context, String curAppcode, String t_from, int t_id, int curPosition) {

        String url1 = AppConfig.urlComment;

        String url2 = url1 + "/appcode/" + curAppcode.toLowerCase();
        String url2_1 = url2 + "/t_from/" + t_from;
        String url2_2 = url2_1 + "/t_id/" + String.valueOf(t_id);
        String url3_3 = url2_2 + "/weiyima/" + Common.getWeiyiCode(context);
        String url3 = url3_3 + "/position/" + String.valueOf(curPosition);

        Intent intent = new Intent(context, Webview2Activity.class);
        intent.putExtra("url", url3);

        context.startActivity(intent);
    }

    /**
     * 树节点评论
     */
    public static void openTreeComment(Context context, String curAppcode, int cate_id, int t_id, int curPosition) {

        // Builds the same path shape as openComment, with cate_id in place of t_from.
        String url1 = AppConfig.urlTreeComment;

        String url2 = url1 + "/appcode/" + curAppcode.toLowerCase();
        String url2_1 = url2 + "/cate_id/" + String.valueOf(cate_id);
        String url2_2 = url2_1 + "/t_id/" + String.valueOf(t_id);
        String url3_3 = url2_2 + "/weiyima/" + Common.getWeiyiCode(context);
        String url3 = url3_3 + "/position/" + String.valueOf(curPosition);

        Intent intent = new Intent(context, Webview2Activity.class);
        intent.putExtra("url", url3);

        context.startActivity(intent);
    }

    /**
     * Returns capture group 1 of the first match, or an empty string when nothing matches. The
     * regex must contain a group, or m.group(1) throws. Example: text "id=42;" with regex
     * "id=(\d+)" gives "42".
     */
    public static String getSubUtilSimple(String text,String regex){
        Pattern pattern = Pattern.compile(regex);// 匹配的模式
        Matcher m = pattern.matcher(text);
        while(m.find()){
            return m.group(1);//返回第一组括号匹配的值
        }
        return "";
    }

    /**
     * Always overwrites the target file. assetsFilePath serves both as the asset path and as the
     * file name under dbDir, so an asset inside a subfolder also needs that subfolder under dbDir.
     * Returns false when the directory cannot be made or an IOException occurs.
     */
    public static boolean copyAssetsSingleFileOverride(Context context, String dbDirStr, String assetsFilePath){
        File dbDir = new File(dbDirStr);
        if(!dbDir.exists()){    // 建立保存的位置
            if (!dbDir.mkdirs()) {
                return false;
            }
        }
        // 开始复制
        InputStream is;
        try {
            is = context.getAssets().open(assetsFilePath);
            File file = new File(dbDir, assetsFilePath);
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
            }
            is.close();
            fos.flush(); // 刷新缓冲区
            fos.close();
            // 复制完毕
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * The existence check joins dbDirStr and the asset name directly, while the copy uses new
     * File(dbDir, name). The two point to the same file only when dbDirStr ends with a separator.
     */
    public static boolean copyAssetsSingleFile(Context context, String dbDirStr, String assetsFilePath){
        // 目标文件已存在则不再复制
        File checkDbFile = new File(dbDirStr + assetsFilePath);
        if (checkDbFile.exists()) {
            return true;
        }
        File dbDir = new File(dbDirStr);
        if(!dbDir.exists()){    // 建立保存的位置
            if (!dbDir.mkdirs()) {
                return false;
            }
        }
        // 开始复制
        InputStream is;
        try {
            is = context.getAssets().open(assetsFilePath);
            File file = new File(dbDir, assetsFilePath);
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
            }
            is.close();
            fos.flush(); // 刷新缓冲区
            fos.close();
            // 复制完毕
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the default assets database only when it is not already present. The boolean result
     * is discarded.
     */
    public static void initDatabaseBelrivel2(Context context) {
        copyAssetsSingleFile(context, DBConfigBelrivel.getDB_PATH(), DBConfigBelrivel.DB_NAME);
    }

    /**
     * Copies the default database from assets only when missing, and ignores the result, as
     * initDatabaseBelrivel2 does.
     */
    public static void initDatabaseDefault2(Context context) {
        copyAssetsSingleFile(context, DBConfigDefault.getDB_PATH(), DBConfigDefault.DB_NAME);
    }

    /**
     * Copies "<Pre>_local.db" and its -shm, -wal and -journal files from the old path to the new
     * one. With force, every existing source overwrites its target. Without force, each file is
     * checked against its own target, unlike copyBakLocalData. Both path getters are concatenated
     * without a separator.
     */
    public static void copyOldLocalData(Boolean force) {
        String myNewDB_PATH = DBConfig2.getDB_PATH();
        File f_myNewDB_PATH = new File(myNewDB_PATH);
        if (!f_myNewDB_PATH.exists()) {
            f_myNewDB_PATH.mkdirs();
        }

        // The database name is derived from AppApplication.Pre, so Pre must already be set before
        // this runs.
        String db_local_old = DBConfig2.get_OLD_DB_PATH()  + AppApplication.Pre +  "_local.db";
        String db_local_2 = DBConfig2.getDB_PATH()  + AppApplication.Pre +  "_local.db";
        File db_old_local_file = new File(db_local_old);
        File db_local_2_file = new File(db_local_2);

        // 拷贝旧数据：旧文件存在时复制，非强制时目标已存在则跳过
        if (db_old_local_file.exists()) {
            if (force) {
                copyFile(db_local_old,db_local_2);
            } else {
                if (!db_local_2_file.exists()) {
                    copyFile(db_local_old,db_local_2);
                }
            }
        }

        String db_local_old_shm = DBConfig2.get_OLD_DB_PATH()  + AppApplication.Pre +  "_local.db-shm";
        String db_local_2_shm = DBConfig2.getDB_PATH()  + AppApplication.Pre +  "_local.db-shm";
        File db_old_local_shm_file = new File(db_local_old_shm);
        File db_local_2_shm_file = new File(db_local_2_shm);
        if (db_old_local_shm_file.exists()) {
            if (force) {
                copyFile(db_local_old_shm,db_local_2_shm);
            } else {
                if (!db_local_2_shm_file.exists()) {
                    copyFile(db_local_old_shm,db_local_2_shm);
                }
            }
        }

        String db_local_old_wal = DBConfig2.get_OLD_DB_PATH()  + AppApplication.Pre +  "_local.db-wal";
        String db_local_2_wal = DBConfig2.getDB_PATH()  + AppApplication.Pre +  "_local.db-wal";
        File db_old_local_wal_file = new File(db_local_old_wal);
        File db_local_2_wal_file = new File(db_local_2_wal);
        if (db_old_local_wal_file.exists()) {
            if (force) {
                copyFile(db_local_old_wal,db_local_2_wal);
            } else {
                if (!db_local_2_wal_file.exists()) {
                    copyFile(db_local_old_wal,db_local_2_wal);
                }
            }
        }

        String db_local_old_journal = DBConfig2.get_OLD_DB_PATH()  + AppApplication.Pre +  "_local.db-journal";
        String db_local_2_journal = DBConfig2.getDB_PATH()  + AppApplication.Pre +  "_local.db-journal";
        File db_old_local_journal_file = new File(db_local_old_journal);
        File db_local_2_journal_file = new File(db_local_2_journal);
        if (db_old_local_journal_file.exists()) {
            if (force) {
                copyFile(db_local_old_journal,db_local_2_journal);
            } else {
                if (!db_local_2_journal_file.exists()) {
                    copyFile(db_local_old_journal,db_local_2_journal);
                }
            }
        }
    }

    /**
     * Restores "<Pre>_local_bak.db" and its companion files into "<Pre>_local.db". Without force,
     * all four copies depend on whether the main database was missing. Example: with no main
     * database and an existing target -wal, the backup -wal still overwrites it.
     */
    public static void copyBakLocalData(Boolean force) {
        String myNewDB_PATH = DBConfig2.getDB_PATH();
        File f_myNewDB_PATH = new File(myNewDB_PATH);
        if (!f_myNewDB_PATH.exists()) {
            f_myNewDB_PATH.mkdirs();
        }

        String db_local_bak = DBConfig2.get_OLD_DB_PATH()  + AppApplication.Pre +  "_local_bak.db";
        String db_local_2 = DBConfig2.getDB_PATH()  + AppApplication.Pre +  "_local.db";
        File db_old_local_file = new File(db_local_bak);
        File db_local_2_file = new File(db_local_2);
        // Taken before the main database is restored, so the -shm, -wal and -journal files
        // below come back with it.
        boolean db_local_2_missing = !db_local_2_file.exists();

        // 恢复备份：备份存在时复制，非强制时仅在主库不存在时恢复
        if (db_old_local_file.exists()) {
            if (force) {
                copyFile(db_local_bak,db_local_2);
            } else {
                if (db_local_2_missing) {
                    copyFile(db_local_bak,db_local_2);
                }
            }
        }

        String db_local_bak_shm = DBConfig2.get_OLD_DB_PATH()  + AppApplication.Pre +  "_local_bak.db-shm";
        String db_local_2_shm = DBConfig2.getDB_PATH()  + AppApplication.Pre +  "_local.db-shm";
        File db_old_local_shm_file = new File(db_local_bak_shm);
        File db_local_2_shm_file = new File(db_local_2_shm);
        if (db_old_local_shm_file.exists()) {
            if (force) {
                copyFile(db_local_bak_shm,db_local_2_shm);
            } else {
                if (db_local_2_missing) {
                    copyFile(db_local_bak_shm,db_local_2_shm);
                }
            }
        }


        String db_local_bak_wal = DBConfig2.get_OLD_DB_PATH()  + AppApplication.Pre +  "_local_bak.db-wal";
        String db_local_2_wal = DBConfig2.getDB_PATH()  + AppApplication.Pre +  "_local.db-wal";
        File db_old_local_wal_file = new File(db_local_bak_wal);
        File db_local_2_wal_file = new File(db_local_2_wal);
        if (db_old_local_wal_file.exists()) {
            if (force) {
                copyFile(db_local_bak_wal,db_local_2_wal);
            } else {
                if (db_local_2_missing) {
                    copyFile(db_local_bak_wal,db_local_2_wal);
                }
            }
        }

            String db_local_bak_journal = DBConfig2.get_OLD_DB_PATH()  + AppApplication.Pre +  "_local_bak.db-journal";
        String db_local_2_journal = DBConfig2.getDB_PATH()  + AppApplication.Pre +  "_local.db-journal";
        File db_old_local_journal_file = new File(db_local_bak_journal);
        File db_local_2_journal_file = new File(db_local_2_journal);
        if (db_old_local_journal_file.exists()) {
            if (force) {
                copyFile(db_local_bak_journal,db_local_2_journal);
            } else {
                if (db_local_2_missing) {
                    copyFile(db_local_bak_journal,db_local_2_journal);
                }
            }
        }
    }

    /**
     * Copies the live "<Pre>_local.db" and each existing companion file into the backup names
     * under the old path. A companion absent from the live directory is not removed from the
     * backup directory, so a backup companion from an earlier run stays in place.
     */
    public static void bakLocalData() {
        String bakLocalDir = DBConfig2.get_OLD_DB_PATH();
        File f_bakLocalDir_PATH = new File(bakLocalDir);
        if (!f_bakLocalDir_PATH.exists()) {
            f_bakLocalDir_PATH.mkdirs();
        }

        String db_local_bak = DBConfig2.get_OLD_DB_PATH()  + AppApplication.Pre +  "_local_bak.db";
        String db_local_2 = DBConfig2.getDB_PATH()  + AppApplication.Pre +  "_local.db";


        File db_local_2_file = new File(db_local_2);

        if (db_local_2_file.exists()) {
            copyFile(db_local_2,db_local_bak);
        }

        String db_local_bak_shm = DBConfig2.get_OLD_DB_PATH()  + AppApplication.Pre +  "_local_bak.db-shm";
        String db_local_2_shm = DBConfig2.getDB_PATH()  + AppApplication.Pre +  "_local.db-shm";

        File db_local_2_shm_file = new File(db_local_2_shm);
        if (db_local_2_shm_file.exists()) {
            copyFile(db_local_2_shm,db_local_bak_shm);
        }

        String db_local_bak_wal = DBConfig2.get_OLD_DB_PATH()  + AppApplication.Pre +  "_local_bak.db-wal";
        String db_local_2_wal = DBConfig2.getDB_PATH()  + AppApplication.Pre +  "_local.db-wal";

        File db_local_2_wal_file = new File(db_local_2_wal);
        if (db_local_2_wal_file.exists()) {
            copyFile(db_local_2_wal,db_local_bak_wal);
        }

        String db_local_bak_journal = DBConfig2.get_OLD_DB_PATH()  + AppApplication.Pre +  "_local_bak.db-journal";
        String db_local_2_journal = DBConfig2.getDB_PATH()  + AppApplication.Pre +  "_local.db-journal";

        File db_local_2_journal_file = new File(db_local_2_journal);
        if (db_local_2_journal_file.exists()) {
            copyFile(db_local_2_journal,db_local_bak_journal);
        }
    }

    /**
     * A copy of the chosen answers, down to each list, for a worker thread to save while the UI
     * thread goes on changing the original. A null list stays null.
     */
    public static HashMap<Integer, ArrayList<Integer>> copyXuanxiang(HashMap<Integer, ArrayList<Integer>> xuanxiang) {
        // Integer keys and list elements cannot change, so copying each list is enough to keep the
        // copy independent of the original. A null map throws.
        HashMap<Integer, ArrayList<Integer>> copy = new HashMap<Integer, ArrayList<Integer>>();
        for (Integer key : xuanxiang.keySet()) {
            ArrayList<Integer> v = xuanxiang.get(key);
            copy.put(key, v == null ? null : new ArrayList<Integer>(v));
        }
        return copy;
    }

    /**
     * 复制单个文件
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyFile(String oldPath, String newPath) {
        // A missing source, or a target that is the source itself, does nothing; an existing
        // target is overwritten, and errors are only printed.
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            // Canonical files are compared so that two different spellings of one path, such as
            // "a/./b" and "a/b", count as the same file. Copying onto itself would truncate the
            // source before reading it.
            if (oldfile.exists() && !oldfile.getCanonicalFile().equals(new File(newPath).getCanonicalFile())) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1024];
                    while ( (byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    inStream.close();
                    if (fs != null) {
                        fs.close();
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 复制整个文件夹内容
     * @param oldPath String 原文件夹路径
     * @param newPath String 复制后路径
     */
    public static void copyFolder(String oldPath, String newPath) {

        // Recreates the folder tree under newPath, copying files with a 5 KB buffer and recursing
        // into subfolders. A missing or non-directory source makes list() return null, and the
        // resulting exception is caught and printed. Existing target files are overwritten.
        try {
            (new File(newPath)).mkdirs(); //如果文件夹不存在 则建立新文件夹
            File oldDir=new File(oldPath);
            String[] names=oldDir.list();
            File temp=null;
            for (int i = 0; i < names.length; i++) {
                if(oldPath.endsWith(File.separator)){
                    temp=new File(oldPath+names[i]);
                }
                else{
                    temp=new File(oldPath+File.separator+names[i]);
                }

                if(temp.isFile()){
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = new FileOutputStream(newPath + "/" +
                            temp.getName());
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ( (len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                if(temp.isDirectory()){//如果是子文件夹
                    copyFolder(oldPath+"/"+names[i],newPath+"/"+names[i]);
                }
            }
        }
        catch (Exception e) {
            System.out.println("复制整个文件夹内容操作出错");
            e.printStackTrace();

        }

    }

    /*
     * 检测权限是否被授予
     */
    public static boolean check_permission(Context context, String permission) {
        // Checks the permission for this app's own package name through the PackageManager.
        PackageManager packageManager = context.getPackageManager();
        return (PackageManager.PERMISSION_GRANTED == packageManager
                .checkPermission(permission, context.getPackageName())) ? true : false;

    }

    /**
     * 判断 用户是否在后台运行
     */
    public static boolean isBackground(Context context) {
        // Finds the process whose name equals the package name and returns true only when its
        // importance is IMPORTANCE_BACKGROUND. Returns false when no such process is listed.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Parses base-2 text, so "101" gives 5. A leading "-" gives a negative value, and any other
     * character throws a NumberFormatException.
     */
    public static int parseBinary(String myBinStr) {
        return Integer.parseInt(myBinStr, 2);
    }

    /**
     * Maps 1 to 15 onto "A" to "O". Zero, negative numbers and values above 15 give an empty
     * string.
     */
    public static String getABCDE(int i) {
        if (i == 1) {
            return "A";
        } else if (i == 2) {
            return "B";
        } else if (i == 3) {
            return "C";
        } else if (i == 4) {
            return "D";
        } else if (i == 5) {
            return "E";
        } else if (i == 6) {
            return "F";
        } else if (i == 7) {
            return "G";
        } else if (i == 8) {
            return "H";
        } else if (i == 9) {
            return "I";
        } else if (i == 10) {
            return "J";
        } else if (i == 11) {
            return "K";
        } else if (i == 12) {
            return "L";
        } else if (i == 13) {
            return "M";
        } else if (i == 14) {
            return "N";
        } else if (i == 15) {
            return "O";
        }
        return "";
    }

}
