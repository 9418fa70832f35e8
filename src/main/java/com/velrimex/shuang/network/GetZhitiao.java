/*
 * Requests a single Zhitiao record for a user and binds the reply to a ZhitiaoBean. request
 * composes a GET query from sekugou, userId and sex and sends it through
 * OkHttpClientManager.getSafe. It returns the raw body in a PiggyResponse with RespCode 0.
 * getZhitiao then parses that body's data member as one object rather than a list.
 */
package com.velrimex.shuang.network;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velrimex.shuang.network.Bean.ZhitiaoBean;
import com.velrimex.shuang.network.util.OkHttpClientManager;
import com.velrimex.shuang.network.util.PiggyResponse;

import java.io.IOException;

import okhttp3.Response;

public class GetZhitiao {
    String url = "http://api.example";

    public PiggyResponse request(String userId, String sekugou, int sex) throws IOException {
        PiggyResponse response = new PiggyResponse();
        // request receives userId before sekugou, but encoding expects sekugou first, so this call
        // swaps them into place.
        Response result = OkHttpClientManager.getSafe(encoding(this.url, "/getZhitiao", sekugou, userId, sex));
        String retstr = result.body().string();
        Log.e("dev", "SendShen------->" + retstr);
        try {
            // RespCode is fixed at 0 here; the server's answer is only visible in RespBody.
            response.RespCode = 0;
            response.RespBody = retstr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private String encoding(String url, String path, String sekugou, String userId, int sex) {
        // With sekugou abc, userId 5 and sex 1 this gives /getZhitiao?sekugou=abc&userId=5&sex=1;
        // the full URL is also written to the log.
        String uri = url + path + "?sekugou=" + sekugou + "&userId=" + userId + "&sex=" + sex;
        Log.e("dev", "ur---->" + uri);
        return uri;
    }

    public ZhitiaoBean getZhitiao(String data) {
        ZhitiaoBean profiles = null;
        try {
            JSONObject jb = JSONObject.parseObject(data);
            String datastring = jb.getString("data");
            jb.getIntValue("code");
            // The data member is taken as text and parsed again as a standalone object into
            // ZhitiaoBean; a JSONException at any step is logged and null is returned.
            profiles = JSONObject.parseObject(datastring, ZhitiaoBean.class);
        } catch (JSONException e) {
            Log.e("dev", "---->" + e.toString());
            e.printStackTrace();
        }
        return profiles;
    }
}
