/*
 * Sends a phone number to the registerUnPhone endpoint with a GET request and reads back a user
 * record. request encodes the number into the query and passes the URL to
 * OkHttpClientManager.getSafe. It then stores the server's code and the raw body in a
 * PiggyResponse. getData binds the body's data member to a User.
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

public class RegisterUnPhone {
    String url = "http://api.example";

    public PiggyResponse request(String phoneNum) throws IOException {
        PiggyResponse response = new PiggyResponse();
        Response result = OkHttpClientManager.getSafe(encoding(this.url, "/registerUnPhone", phoneNum));
        // Reading the body happens outside the try, so a failure there propagates as IOException.
        String retstr = result.body().string();
        Log.e("dev", "RegisterUnPhone------->" + retstr);
        try {
            // If the body is not JSON, the exception is swallowed and neither field is set; a code
            // member that is missing reads as 0.
            int code = JSONObject.parseObject(retstr).getIntValue("code");
            response.RespCode = code;
            response.RespBody = retstr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private String encoding(String url, String path, String phoneNum) throws UnsupportedEncodingException {
        // URLEncoder.encode throws NullPointerException on null, so phoneNum must be non-null
        // here. A leading + as in +86 becomes %2B86.
        String uri = url + path + "?phoneNum=" + URLEncoder.encode(phoneNum, "UTF-8");
        Log.e("dev", "uri----->" + uri);
        return uri;
    }

    public User getData(String data) {
        User profiles = null;
        try {
            // The data member is reparsed into a User; a JSONException is logged and null is
            // returned instead.
            String datastring = JSONObject.parseObject(data).getString("data");
            profiles = JSON.parseObject(datastring, User.class);
        } catch (JSONException e) {
            Log.e("dev", "---->" + e.toString());
            e.printStackTrace();
        }
        return profiles;
    }
}
