/*
 * Fetches one page of ShenpBean items for ShenpingFragment. request sends a GET with page_no and
 * returns the raw body with code 0. getShenList parses the data member of that body. The fragment
 * treats code 0 as success, so only a thrown exception or a null parse result keeps a page off the
 * screen.
 */
package com.velrimex.shuang.network;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velrimex.shuang.network.Bean.ShenpBean;
import com.velrimex.shuang.network.util.OkHttpClientManager;
import com.velrimex.shuang.network.util.PiggyResponse;

import java.io.IOException;
import java.util.List;

public class GetShenpingList {
    String url = "http://api.example";

    public PiggyResponse request(int pageNo) throws IOException {
        PiggyResponse response = new PiggyResponse();
        // Blocks until the reply arrives; the fragment calls it from doInBackground.
        okhttp3.Response resp2 = OkHttpClientManager.getSafe(encoding(url, "/getShenList", pageNo));
        String resp = resp2.body().string();
        Log.e("tester", "GetArticleList------->" + resp);
        try {
            response.RespCode = 0;
            // Code 0 is set for every body read, without looking at its content.
            response.RespBody = resp;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    private String encoding(String url, String path, int page_no) {
        // Page 2 gives the base url followed by /getShenList?page_no=2.
        return url + path + "?page_no=" + page_no;
    }

    /**
     * Returns null on JSONException, which the fragment checks before updating its adapter.
     */
    public List<ShenpBean> getShenList(String body) {
        List<ShenpBean> profiles = null;
        try {
            String data = JSONObject.parseObject(body).getString("data");
            profiles = JSONArray.parseArray(data, ShenpBean.class);
        } catch (JSONException e) {
            Log.e("tester", "---->" + e.toString());
            e.printStackTrace();
        }

        return profiles;
    }
}
