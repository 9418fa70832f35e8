/*
 * Base server address, one query value and the endpoint paths that requests are sent to.
 */
package com.velrimex.shuang.network.util;

public class Constant {
    /**
     * Feeds the query value of GET_CLASS_LIST below; both are constants, so they are joined at
     * compile time.
     */
    public static final String appurl = "afei";
    public static final String GET_ARTICLE_LIST = "/getArticleList";
    /**
     * Base address without a trailing slash; every path constant here begins with one, so base
     * plus path forms a full address.
     */
    public static final String url = "http://api.app.example";
    public static final String REGISTER = "/register";
    public static final String REGISTERUNPHONE = "/registerUnPhone";
    public static final String GET_MOVE_LIST = "/getMoveList";
    public static final String GET_MUSIC_LIST = "/getMusicList";
    /**
     * Already carries a ?url= query, so any further parameter must be added with & rather than ?.
     */
    public static final String GET_CLASS_LIST = "/getClassesByUr?url="+appurl;
    public static final String SENDSHEN = "/sendShen";
    public static final String GETSHENLIST = "/getShenList";
    public static final String GETZHITIAO = "/getZhitiao";
    public static final String SETZHITIAO = "/setZhitiao";
    public static final String GETZHITIAOLIST = "/getZhitiaoList";
    public static final String GETMYZHITIAO = "/getMyZhitiaoList";
    public static final String APP_LOGIN ="/appLogin";
    public static final String SETPINGLUN = "/setPinglun";
    public static final String GETPINGLUNLIST = "/getPinglunList";
    public static final String SETZAN = "/setZan";
    public static final String GET_GOODS_LIST ="/getPrs";
    public static final String GET_STORE_MUSICLIST ="/getStoreMusicList";
    public static final String GET_STORE_MOVELIST ="/getStoreMoveList";
    public static final String SEARCHGOODS ="/searchPrs";
    public static final String STORE_MUSIC ="/storeMusic";
    public static final String STORE_MOVE ="/storeMove";
    public static final String GET_GETFULI ="/getFuli";
    public static final String GETPOINFO ="/getPoInfo";

}
