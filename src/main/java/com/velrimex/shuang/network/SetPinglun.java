/*
 * Submits a Pinglun entry for an item through a GET request and can read back a list of
 * PinglunBean records. request builds a query from the item id, text, user id, header and name,
 * logs it, and sends it through OkHttpClientManager.getSafe. It returns the raw body in a
 * PiggyResponse with RespCode 0. getPinglunList binds that body's data array.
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Response;

public class SetPinglun {
    String url = "http://api.example";

    public PiggyResponse request(int pid, String text, int uid, String uHeader, String uName, String sekugou) throws IOException {
        PiggyResponse response = new PiggyResponse();
        // The URL is built once and kept in en, so the same string is both logged and sent.
        String en=encoding(this.url, "/setPinglun", pid, text, uid, uHeader, uName, sekugou);
        Log.e("dev","SetPinglun---url---->"+en);
        Response result = OkHttpClientManager.getSafe(en);
        String retstr = result.body().string();
        Log.e("dev", "SetPinglun------->" + retstr);
        try {
            // RespCode is fixed at 0; the server's verdict is only in RespBody.
            response.RespCode = 0;
            response.RespBody = retstr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private String encoding(String url, String path, int pid, String text, int uid, String uHeader, String uName, String sekugou) throws UnsupportedEncodingException {
        // Only text, uHeader and uName are percent-encoded; pid and uid are ints and sekugou is
        // copied as given. uid is written twice, as uid and as userId. With pid 3, text nice one
        // and uid 9, the query starts ?pid=3&text=nice+one&uid=9 and ends with &userId=9.
        return url + path + "?pid=" + pid + "&text=" + encodeParam(text) + "&uid=" + uid + "&uHeader=" + encodeParam(uHeader) + "&uName=" + encodeParam(uName) + "&sekugou=" + sekugou+"&userId="+uid;
    }

    // Percent-encodes a query value; null is passed through unchanged
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    public List<PinglunBean> getPinglunList(String data) {
        List<PinglunBean> profiles = null;
        try {
            String datastring = JSONObject.parseObject(data).getString("data");
            // The data member must hold a JSON array of PinglunBean; a JSONException is logged and
            // null is returned.
            profiles = JSONArray.parseArray(datastring, PinglunBean.class);
        } catch (JSONException e) {
            Log.e("dev", "---->" + e.toString());
            e.printStackTrace();
        }
        return profiles;
    }
}
