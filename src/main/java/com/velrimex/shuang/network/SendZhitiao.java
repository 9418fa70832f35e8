/*
 * Posts a Zhitiao entry with one attached file to the setZhitiao endpoint as a multipart form.
 * request turns text, sekugou, the user id, sex and weixin into string form fields. It sends them
 * with the file through OkHttpClientManager.postImage under the part name file. The raw reply
 * comes back in a PiggyResponse with RespCode 0, and getGoodsList can parse its data member as
 * SearchGoodsBean items.
 */
package com.velrimex.shuang.network;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velrimex.shuang.network.Bean.SearchGoodsBean;
import com.velrimex.shuang.network.util.OkHttpClientManager;
import com.velrimex.shuang.network.util.PiggyResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class SendZhitiao {
    String url = "http://api.example";

    public PiggyResponse request(File file, String text, String userId,
                                 String sekugou,int sex,String weixin) throws IOException {
        PiggyResponse response = new PiggyResponse();
        List<File> files = new ArrayList();
        files.add(file);
        // The parameters arrive as text, userId, sekugou, but encoding expects text, sekugou,
        // userId, hence the swapped order in this call.
        Response result = OkHttpClientManager.postImage(this.url + "/setZhitiao", encoding(text, sekugou, userId,
                sex,weixin), "file", files);
        String retstr = result.body().string();
        Log.e("dev", "SendShen------->" + retstr);
        try {
            // The server's status is not copied into RespCode; it is always 0 here.
            response.RespCode = 0;
            response.RespBody = retstr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private Map<String, String> encoding(String text, String sekugou, String userId,int sex,String weixin) {
        Map<String, String> params = new HashMap();
        params.put("sekugou", sekugou);
        params.put("uid", userId);
        params.put("userId", userId);
        // The text goes under the key txt, not text as in SendShen.
        params.put("txt", text);
        // Form values must be strings, so sex is concatenated with an empty string: sex 2 becomes
        // 2 as text.
        params.put("sex",sex+"");
        params.put("weixin",weixin);
        // age is always sent as 0; no parameter feeds it.
        params.put("age","0");
        return params;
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
