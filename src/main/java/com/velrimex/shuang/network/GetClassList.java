/*
 * Fetches ClassBean items from one fixed path. request takes no arguments, sends a GET and wraps
 * the raw body in a PiggyResponse. getClasses parses that body. Unlike the other list readers
 * here, getClasses starts from an empty list, so a JSONException yields an empty list instead of
 * null.
 */
package com.velrimex.shuang.network;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velrimex.shuang.network.Bean.ClassBean;
import com.velrimex.shuang.network.util.OkHttpClientManager;
import com.velrimex.shuang.network.util.PiggyResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetClassList {
    String url = "http://api.example";

    public PiggyResponse request() throws IOException {
        PiggyResponse response = new PiggyResponse();
        // The query string is already part of the path argument, so encoding only joins base and
        // path.
        okhttp3.Response resp2 = OkHttpClientManager.getSafe(encoding(url, "/getClassesByUr?url=tester"));
        String resp = resp2.body().string();
        Log.e("tester", "GetClassList------->" + resp);
        try {
            // Code 0 is set without looking at the body.
            response.RespCode = 0;
            response.RespBody = resp;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    private String encoding(String url, String path) {
        return url + path;
    }

    public List<ClassBean> getClasses(String body) {
        List<ClassBean> profile = new ArrayList<>();
        try {
            String data = JSONObject.parseObject(body).getString("data");
            // On success this replaces the starting empty list with whatever parseArray returns.
            profile = JSONArray.parseArray(data, ClassBean.class);
        } catch (JSONException e) {
            Log.e("tester", "---->" + e.toString());
            e.printStackTrace();
        }

        return profile;


    }
}
