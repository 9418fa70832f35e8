/*
 * Runs a paged keyword search against the searchPrs endpoint and binds the results to
 * SearchGoodsBean objects. request builds a GET URL with the encoded keywords, the page number and
 * a fixed url=dev parameter. It fetches the URL through OkHttpClientManager.getSafe and returns
 * the raw body in a PiggyResponse. getGoodsList then parses that body's data array into a list.
 */
package com.velrimex.shuang.network;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velrimex.shuang.network.Bean.SearchGoodsBean;
import com.velrimex.shuang.network.util.OkHttpClientManager;
import com.velrimex.shuang.network.util.PiggyResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Response;

public class SearchGoodsList {
    String url = "http://api.example";

    public PiggyResponse request(String searchWords, int page_no) throws IOException {
        PiggyResponse response = new PiggyResponse();
        Response result = OkHttpClientManager.getSafe(encoding(this.url, "/searchPrs", searchWords, page_no));
        // The body is read before the try block, so a read failure surfaces as IOException to the
        // caller.
        String retstr = result.body().string();
        Log.e("dev", "GetClassList------->" + retstr);
        try {
            // RespCode is always 0 here; whether the search succeeded is only visible inside
            // RespBody.
            response.RespCode = 0;
            response.RespBody = retstr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private String encoding(String url, String path, String search_words, int page_no)
            throws UnsupportedEncodingException {
        // Searching red shoes on page 2 gives /searchPrs?keyWords=red+shoes&page_no=2&url=dev.
        // page_no is written as a plain decimal with no range check.
        return url + path + "?keyWords=" + encodeParam(search_words) + "&page_no=" + page_no + "&url=dev";
    }

    // Percent-encodes a query value; null is passed through unchanged
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    public List<SearchGoodsBean> getGoodsList(String data) {
        List<SearchGoodsBean> profiles = null;
        try {
            String datastring = JSONObject.parseObject(data).getString("data");
            // The data member must hold a JSON array; a JSONException while reading it is logged
            // and null is returned in place of a list.
            profiles = JSONArray.parseArray(datastring, SearchGoodsBean.class);
        } catch (JSONException e) {
            Log.e("dev", "---->" + e.toString());
            e.printStackTrace();
        }
        return profiles;
    }
}
