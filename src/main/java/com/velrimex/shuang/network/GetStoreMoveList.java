/*
 * Fetches MoveBean items for a sekugou and user id from /getStoreMoveList. request wraps the raw
 * body with code 0 in a PiggyResponse, and getMoveList parses its data member. It produces the
 * same bean type as GetMoveList, but it is keyed by user instead of page.
 */
package com.velrimex.shuang.network;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velrimex.shuang.network.Bean.MoveBean;
import com.velrimex.shuang.network.util.OkHttpClientManager;
import com.velrimex.shuang.network.util.PiggyResponse;

import java.io.IOException;
import java.util.List;

public class GetStoreMoveList {
    String url = "http://api.example";

    public PiggyResponse request(String sekugou, int userId) throws IOException {
        PiggyResponse response = new PiggyResponse();
        // An IOException from the call or the body read passes to the caller.
        okhttp3.Response resp2 = OkHttpClientManager.getSafe(encoding(url, "/getStoreMoveList", sekugou,userId));
        String resp = resp2.body().string();
        Log.e("tester", "GetArticleList------->" + resp);
        try {
            response.RespCode = 0;
            // Code 0 marks only that a body was read.
            response.RespBody = resp;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    private String encoding(String url, String path, String sekugou, int userId) {
        // sekugou "k" and userId 4 end the URL with ?sekugou=k&userId=4.
        return url + path + "?sekugou="+sekugou+"&userId="+userId;
    }

    /**
     * Null when the data member is not a parseable array of MoveBean; other exceptions propagate.
     */
    public List<MoveBean> getMoveList(String body) {
        List<MoveBean> profiles = null;
        try {
            String data = JSONObject.parseObject(body).getString("data");
            profiles = JSONArray.parseArray(data, MoveBean.class);
        } catch (JSONException e) {
            Log.e("tester", "---->" + e.toString());
            e.printStackTrace();
        }

        return profiles;
    }
}
