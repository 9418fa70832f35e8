/*
 * Signs a user in with phone number and password over a GET request and binds the returned user
 * record. request percent-encodes both values into the query and sends it through
 * OkHttpClientManager.getSafe. It copies the server's code field into RespCode, alongside the raw
 * body. getData then extracts the data member of that body as a User.
 */
package com.velrimex.shuang.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velrimex.shuang.network.Bean.User;
import com.velrimex.shuang.network.util.OkHttpClientManager;
import com.velrimex.shuang.network.util.PiggyResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Response;

public class Login {
    String url = "http://api.example";

    public PiggyResponse request(String phoneNum, String psw) throws IOException {
        PiggyResponse response = new PiggyResponse();
        Response result = OkHttpClientManager.getSafe(encoding(this.url, "/appLogin", phoneNum, psw));
        // The body is read before the try, so network and read failures propagate as IOException.
        String retstr = result.body().string();
        Log.e("dev", "GetClassList------->" + retstr);
        try {
            // If the body is not a JSON object, the exception is swallowed before either field is
            // set, leaving both as a fresh PiggyResponse has them. A missing code reads as 0
            // through fastjson's getIntValue.
            int code = JSONObject.parseObject(retstr).getIntValue("code");
            response.RespCode = code;
            response.RespBody = retstr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private String encoding(String url, String path, String phoneNum, String psw) throws UnsupportedEncodingException {
        // A phone number 138 and a password a b&c give ?phoneNum=138&psw=a+b%26c; URLEncoder turns
        // spaces into plus signs. A null value ends up as the text null through string
        // concatenation.
        return url + path + "?phoneNum=" + encodeParam(phoneNum) + "&psw=" + encodeParam(psw);
    }

    // Percent-encodes a query value; null is passed through unchanged
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    public User getData(String data) {
        User profiles = null;
        try {
            // The data member is read back as text and reparsed into a User; a JSONException is
            // logged and null is returned.
            String datastring = JSONObject.parseObject(data).getString("data");
            profiles = JSON.parseObject(datastring, User.class);
        } catch (JSONException e) {
            Log.e("dev", "---->" + e.toString());
            e.printStackTrace();
        }
        return profiles;
    }
}
