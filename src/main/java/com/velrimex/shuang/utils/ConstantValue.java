/*
 * String names for tokens, SharedPreferences files and entries, and server cookies, grouped under
 * the comment headings.
 */
package com.velrimex.shuang.utils;

public class ConstantValue {


    /************** http ***********************/
    public final static String START_TIME = "start_time";

    /**
     * The values, not the constant names, are what end up stored, so changing a value orphans any
     * data saved under the old one.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String ACCESS_TOKEN_EXPIRE = "access_token_expire";
    public static final String REFRESH_TOKEN = "refresh_token";
    //Sharedpref
    public static final String HOME_IC_SP = "home_ic_sp";
    public static final String IS_ZAN_SP = "isZan";
    /**
     * These are cookie names as the server sends them, so they must match the server's spelling
     * exactly.
     */
    public static final String COOKIE_PHP = "PHPSESSID";             //php的cookie
    public static final String COOKIE_LARAVAL = "laravel_session";   //laraval的coolie
    public static final String SERVER_ID = "SERVERID";               //php的id
    public static final String COOKIE_SP = "appcookie";
    public static final String SERVER_COOKIE_SP = "servercookie";
    public static final String DATEBAO_SP = "datebao";
    public static final String DATEBAO_SP_HEADIMGURL = "headimgurl";
    public static final String DATEBAO_SP_NICKNAME = "nickname";
    public static final String DATEBAO_SP_PWD = "pwd";
    public static final String DATEBAO_SP_WAPSID = "wapsid";
    public static final String DATEBAO_SP_SID = "sid";
    public static final String DATEBAO_SP_PHONENUM = "phonenum";

    public static final String DATEBAO_UID = "datebaouid";

    public static final String DATEBAO_WX_SP = "weixin";
    public static final String DATEBAO_WX_SP_OPENID = "openid";
    public static final String DATEBAO_WX_SP_UNIONID = "unionid";
    //登录类型配置文件
    public static final String LOGIN_TYPE_SP = "logintype";
    /**
     * The stored key is spelled tiems; keep it that way, or values saved earlier can no longer be
     * found.
     */
    public static final String LOGIN_TYPE_SP_TIMES = "tiems";

    //首页时间
    public static final String TIME_SP="home_time";
    //广告缓存
    public static final String AD_SP="ad_sp";

}
