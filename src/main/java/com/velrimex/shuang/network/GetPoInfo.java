/*
 * Fetches one User record for a sekugou and user id. Unlike the list readers here, request takes
 * RespCode from the code member of the JSON body, and getData parses data as a single object, not
 * an array. Callers pass RespBody from request to getData.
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

public class GetPoInfo {
    String url = "http://api.example";

    public PiggyResponse request(String sekugou, int uid) throws IOException {
        PiggyResponse response = new PiggyResponse();
        okhttp3.Response resp2 = OkHttpClientManager.getSafe(encoding(url, "/getPoInfo",sekugou,uid));
        String resp = resp2.body().string();
        Log.e("tester", "GetPoInfo------->" + resp);
        try {
            // If the body is not a JSON object, the exception is caught before either field is
            // set, so the response keeps its initial values.
            int code = JSONObject.parseObject(resp).getIntValue("code");
            response.RespCode = code;
            response.RespBody = resp;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    private String encoding(String url, String path, String sekugou, int userId) {
        // The uid argument is sent under the name userId: sekugou "s" and uid 9 give
        // ?sekugou=s&userId=9.
        return url + path+"?sekugou="+sekugou+"&userId="+userId;
    }

    /**
     * Parses the data member as one User; a JSONException gives null.
     */
    public User getData(String body) {
        User profiles = null;
        try {
            String data = JSONObject.parseObject(body).getString("data");
            profiles = JSON.parseObject(data, User.class);
        } catch (JSONException e) {
            Log.e("tester", "---->" + e.toString());
            e.printStackTrace();
        }
        return profiles;
    }
}
