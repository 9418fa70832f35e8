/*
 * Fetches a user's stored music list from the server and turns the reply into MusicBean objects.
 * request builds a GET URL from the url field, sends it through OkHttpClientManager.getSafe and
 * wraps the raw body in a PiggyResponse. Callers then pass RespBody to getMusicList, which binds
 * the body's data array.
 */
package com.velrimex.shuang.network;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velrimex.shuang.network.Bean.MusicBean;
import com.velrimex.shuang.network.util.OkHttpClientManager;
import com.velrimex.shuang.network.util.PiggyResponse;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

public class GetStoreMusicList {
    /**
     * Base address for the request; the endpoint path and query string are appended to it.
     */
    String url = "http://api.example";

    public PiggyResponse request(String sekugou, int userId) throws IOException {
        PiggyResponse response = new PiggyResponse();
        Response result = OkHttpClientManager.getSafe(encoding(this.url, "/getStoreMusicList", sekugou, userId));
        // The body is read in full before the try block, so a network or read failure propagates
        // as IOException instead of being caught.
        String retstr = result.body().string();
        Log.e("dev", "GetArticleList------->" + retstr);
        try {
            // RespCode is set to 0 whatever the server answers, so the server's own status stays
            // inside RespBody.
            response.RespCode = 0;
            response.RespBody = retstr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private String encoding(String url, String path, String sekugou, int userId) {
        // Both values are concatenated as given, without percent-encoding: sekugou abc with userId
        // 7 gives /getStoreMusicList?sekugou=abc&userId=7.
        return url + path + "?sekugou=" + sekugou + "&userId=" + userId;
    }

    public List<MusicBean> getMusicList(String data) {
        List<MusicBean> profiles = null;
        try {
            String datastring = JSONObject.parseObject(data).getString("data");
            // Only a JSONException is caught; it is logged and null is returned, so callers must
            // handle a null list.
            profiles = JSONArray.parseArray(datastring, MusicBean.class);
        } catch (JSONException e) {
            Log.e("dev", "---->" + e.toString());
            e.printStackTrace();
        }
        return profiles;
    }
}
