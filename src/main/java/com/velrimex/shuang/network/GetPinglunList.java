/*
 * Fetches the PinglunBean items that belong to one pid. request sends a GET with that pid and
 * wraps the raw body with code 0 in a PiggyResponse. getPinglunList parses the data member of that
 * body. Callers run the two in that order and pass RespBody between them.
 */
package com.velrimex.shuang.network;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velrimex.shuang.network.Bean.PinglunBean;
import com.velrimex.shuang.network.util.OkHttpClientManager;
import com.velrimex.shuang.network.util.PiggyResponse;

import java.io.IOException;
import java.util.List;

public class GetPinglunList {
    String url = "http://api.example";

    public PiggyResponse request(int pid) throws IOException {
        PiggyResponse response = new PiggyResponse();
        // An IOException from the call or the body read propagates.
        okhttp3.Response resp2 = OkHttpClientManager.getSafe(encoding(url, "/getPinglunList", pid));
        String resp = resp2.body().string();
        Log.e("tester", "GetPinglunList------->" + resp);
        try {
            response.RespCode = 0;
            // The raw text is kept for the parse step; nothing is checked here.
            response.RespBody = resp;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    private String encoding(String url, String path, int pid) {
        // pid 5 gives the base url followed by /getPinglunList?pid=5.
        return url + path + "?pid=" + pid;
    }

    /**
     * Returns null if the data member cannot be parsed as an array of PinglunBean.
     */
    public List<PinglunBean> getPinglunList(String body) {
        List<PinglunBean> profiles = null;
        try {
            String data = JSONObject.parseObject(body).getString("data");
            profiles = JSONArray.parseArray(data, PinglunBean.class);
        } catch (JSONException e) {
            Log.e("tester", "---->" + e.toString());
            e.printStackTrace();
        }

        return profiles;
    }
}
