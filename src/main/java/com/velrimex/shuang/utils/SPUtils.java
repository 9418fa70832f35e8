/*
 * Reads and writes login state and app settings through SharedPreferences, keeping each value in
 * its own private preferences file, usually named like its entry key. Every setter commits
 * synchronously, which blocks the calling thread until the write finishes. setUser takes a User
 * and fans it out to the single-field setters, and their getters later supply the token, the ids
 * and the profile data. Lists are flattened into delimited strings on write and split back apart
 * on read.
 */
package com.velrimex.shuang.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velrimex.shuang.network.Bean.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SPUtils {
    //设置用户token
    public static void setToken(Context context, String device_token) {
        // The token lives in the file token under the entry user_token; getToken reads the same
        // pair.
        SharedPreferences token = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        token.edit().putString("user_token", device_token).commit();
    }

    public static String getToken(Context context) {
        SharedPreferences token = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        // Returns an empty string until a token has been stored, for example before the first
        // setUser.
        return token.getString("user_token", "");
    }


    public static void setMusicids(Context context, String musicids) {
        // The musicids, moveids and textids setters each write one file whose file name and entry
        // name are the same word.
        SharedPreferences mids = context.getSharedPreferences("musicids", Context.MODE_PRIVATE);
        mids.edit().putString("musicids", musicids).commit();
    }
    public static String getMusicids(Context context) {
        SharedPreferences token = context.getSharedPreferences("musicids", Context.MODE_PRIVATE);
        return token.getString("musicids", "");
    }


    public static void setNickName(Context context,String NickName) {
        SharedPreferences NickNames = context.getSharedPreferences("NickName", Context.MODE_PRIVATE);
        NickNames.edit().putString("NickName",NickName).commit();
    }
    public static String getuHeadder(Context context) {
        // File and entry are both spelled uHeadder, and setuHeadder uses the same spelling;
        // changing either side makes reads fall back to the empty default.
        SharedPreferences uHeadder = context.getSharedPreferences("uHeadder", Context.MODE_PRIVATE);
        return uHeadder.getString("uHeadder", "");
    }
    public static void setuHeadder(Context context,String uHeadder) {
        SharedPreferences NuHeadder = context.getSharedPreferences("uHeadder", Context.MODE_PRIVATE);
        NuHeadder.edit().putString("uHeadder",uHeadder).commit();
    }


    public static String getNickName(Context context) {
        SharedPreferences NickName = context.getSharedPreferences("NickName", Context.MODE_PRIVATE);
        return NickName.getString("NickName", "");
    }


    public static void setPhone(Context context,String phone) {
        SharedPreferences Phone = context.getSharedPreferences("Phone", Context.MODE_PRIVATE);
        Phone.edit().putString("Phone",phone).commit();
    }
    public static String getPhone(Context context) {
        SharedPreferences Phone = context.getSharedPreferences("Phone", Context.MODE_PRIVATE);
        return Phone.getString("Phone", "");
    }

    public static void setMoveids(Context context, String moveids) {
        SharedPreferences mids = context.getSharedPreferences("moveids", Context.MODE_PRIVATE);
        mids.edit().putString("moveids", moveids).commit();
    }
    public static String getMoveids(Context context) {
        SharedPreferences token = context.getSharedPreferences("moveids", Context.MODE_PRIVATE);
        return token.getString("moveids", "");
    }


    public static void setTextids(Context context, String textids) {
        SharedPreferences mids = context.getSharedPreferences("textids", Context.MODE_PRIVATE);
        mids.edit().putString("textids", textids).commit();
    }
    public static String getTextids(Context context) {
        SharedPreferences token = context.getSharedPreferences("textids", Context.MODE_PRIVATE);
        return token.getString("textids", "");
    }

    /**
     * Stores the account the server returned for a device registration, a login or a register;
     * sekugou is kept as the token later requests send.
     */
    public static void setUser(Context context, User user) {
        // Each setter commits on its own, so these are nine separate writes in this order. A null
        // String field goes through putString, which removes that entry, so its getter then
        // returns the empty default.
        setUid(context, user.id);
        setisShowAD(context, user.isShowAD);
        setToken(context, user.sekugou);
        setTextids(context, user.textids);
        setMoveids(context, user.moveids);
        setMusicids(context, user.musicids);
        setPhone(context, user.phoneNum);
        setNickName(context, user.nickName);
        setuHeadder(context, user.uheader);
    }

    public static void setUid(Context context,int uId) {
        SharedPreferences uid = context.getSharedPreferences("uid", Context.MODE_PRIVATE);
        uid.edit().putInt("uid",uId).commit();
    }

    public static int getUid(Context context) {
        SharedPreferences uid = context.getSharedPreferences("uid", Context.MODE_PRIVATE);
        // Returns -1 when no uid has been saved.
        return uid.getInt("uid", -1);
    }

    public static void setHistoryKeyWords(Context context, List<String> KeyWords) {
        SharedPreferences keysp = context.getSharedPreferences("HistoryKeyWords", Context.MODE_PRIVATE);
        // Each keyword is followed by #@#, so [shoes, bag] becomes shoes#@#bag#@#, and an empty
        // list stores an empty string.
        StringBuilder keys=new StringBuilder();
        // 最多保存20条
        for (int i = 0;i<KeyWords.size();i++){
            // Index 20 is the 21st item, so only indexes 0 to 19 are written.
            if (i==20)break;
            keys.append(KeyWords.get(i)).append("#@#");
        }
        keysp.edit().putString("HistoryKeyWords", keys.toString()).commit();
    }

    public static List<String> getHistoryKeyWords(Context context) {
        SharedPreferences token = context.getSharedPreferences("HistoryKeyWords", Context.MODE_PRIVATE);
        String words = token.getString("HistoryKeyWords", "");
        List<String> his=new ArrayList<>();
        // split drops trailing empty pieces and the check below drops inner ones, so
        // shoes#@##@#bag#@# reads back as [shoes, bag]; a keyword that itself contains #@# comes
        // back in pieces.
        String[] s=words.split("#@#");
        for (String str : s) {
            if (!TextUtils.isEmpty(str))
            his.add(str);
        }
        return his;
    }

    public static void setInit(Context context, boolean i) {
        SharedPreferences isinit = context.getSharedPreferences("isinit", Context.MODE_PRIVATE);
        isinit.edit().putBoolean("isinit",true).commit();
    }

    public static boolean getInit(Context context) {
        SharedPreferences isinit = context.getSharedPreferences("isinit", Context.MODE_PRIVATE);
        // Returns false until setInit has run.
        return isinit.getBoolean("isinit", false);
    }


    public static void setZan(Context context, List<String> ids) {
        StringBuffer stringBuffer=new StringBuffer();
        // Each id gets a trailing comma, so [3, 7] is stored as 3,7, and getZan splits it back to
        // [3, 7] because split drops the trailing empty piece.
        for (String id : ids) {
            stringBuffer.append(id).append(",");
        }
        SharedPreferences zan = context.getSharedPreferences("pinglun_zan", Context.MODE_PRIVATE);
        zan.edit().putString("pinglun_zan",stringBuffer.toString()).commit();
    }

    public static List<String> getZan(Context context) {
        SharedPreferences token = context.getSharedPreferences("pinglun_zan", Context.MODE_PRIVATE);
        String zan = token.getString("pinglun_zan", "");
        // When nothing is stored, splitting the empty default yields a single empty string, so the
        // list holds one empty entry rather than none.
        String[] s=zan.split(",");
        // Copied into an ArrayList because Arrays.asList is fixed-size; this lets callers add or
        // remove ids before passing the list back to setZan.
        List<String> ds=new ArrayList<String>(Arrays.asList(s));
        return ds;
    }


    public static void setAdType(Context context, int i) {
        SharedPreferences adtype = context.getSharedPreferences("adtype", Context.MODE_PRIVATE);
        adtype.edit().putInt("adtype",i).commit();
    }

    public static int getAdType(Context context) {
        SharedPreferences adtype = context.getSharedPreferences("adtype", Context.MODE_PRIVATE);
        // Returns 2 when no value has been stored; getSplashAdType uses the same default from its
        // own file.
        return adtype.getInt("adtype", 2);
    }

    public static void setSplashAdType(Context context, int i) {
        SharedPreferences adtype = context.getSharedPreferences("splashAdType", Context.MODE_PRIVATE);
        adtype.edit().putInt("splashAdType",i).commit();
    }

    public static int getSplashAdType(Context context) {
        SharedPreferences adtype = context.getSharedPreferences("splashAdType", Context.MODE_PRIVATE);
        return adtype.getInt("splashAdType", 2);
    }


    public static void setisShowAD(Context context, int isShowAD) {
        SharedPreferences isshowad = context.getSharedPreferences("isShowAD", Context.MODE_PRIVATE);
        isshowad.edit().putInt("isShowAD",isShowAD).commit();
    }

    public static int getisShowAD(Context context) {
        SharedPreferences isshowad = context.getSharedPreferences("isShowAD", Context.MODE_PRIVATE);
        // Returns 1 until setisShowAD or setUser stores a value.
        return isshowad.getInt("isShowAD", 1);
    }
}
