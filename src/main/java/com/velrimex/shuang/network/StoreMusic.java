/*
 * Sends a storeMusic request for one musicId over GET and wraps the reply. request composes the
 * query from musicId, sekugou and userId, fetches it through OkHttpClientManager.getSafe, and
 * returns the raw body in a PiggyResponse with RespCode 0. getGoodsList can parse that body's data
 * member as SearchGoodsBean items.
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
import java.util.List;

import okhttp3.Response;

public class StoreMusic {
    String url = "http://api.example";

    public PiggyResponse request(int musicId, String sekugou, int userId) throws IOException {
        PiggyResponse response = new PiggyResponse();
        Response result = OkHttpClientManager.getSafe(encoding(this.url, "/storeMusic", musicId, sekugou, userId));
        // The body is read before the try, so network or read errors propagate to the caller as
        // IOException.
        String retstr = result.body().string();
        Log.e("dev", "GetClassList------->" + retstr);
        try {
            // RespCode is always 0 here, so the server's status must be read from RespBody.
            response.RespCode = 0;
            response.RespBody = retstr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private String encoding(String url, String path, int musicId, String sekugou, int userId) {
        // Values are joined without encoding: musicId 5, sekugou abc and userId 9 give
        // /storeMusic?musicId=5&sekugou=abc&userId=9.
        return url + path + "?musicId=" + musicId + "&sekugou=" + sekugou + "&userId=" + userId;
    }

    public List<SearchGoodsBean> getGoodsList(String data) {
        List<SearchGoodsBean> profiles = null;
        try {
            JSONObject jb = JSONObject.parseObject(data);
            String datastring = jb.getString("data");
            jb.getIntValue("code");
            // The data member is read as a JSON array of SearchGoodsBean; a JSONException is
            // logged and null is returned.
            profiles = JSONArray.parseArray(datastring, SearchGoodsBean.class);
        } catch (JSONException e) {
            Log.e("dev", "---->" + e.toString());
            e.printStackTrace();
        }
        return profiles;
    }
}
