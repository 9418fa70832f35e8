/*
 * Registers an account by posting a multipart form that carries one file plus phoneNum, psw,
 * nickName and yaoqingcode. request builds the field map and hands it, with the file, to
 * OkHttpClientManager.postImage under the part name file. It then stores the server's code field
 * and the raw body in a PiggyResponse. getData binds the body's data member to a User.
 */
package com.velrimex.shuang.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velrimex.shuang.network.Bean.User;
import com.velrimex.shuang.network.util.OkHttpClientManager;
import com.velrimex.shuang.network.util.PiggyResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class Register  {
    String url = "http://api.example";
    public PiggyResponse request(File file, String phoneNum, String psw,
                                 String nickName,String yaoqingcode) throws IOException {
        PiggyResponse response = new PiggyResponse();
        // postImage takes a list of files, so the single file is wrapped in a new one-element
        // list.
        List<File> files = new ArrayList();
        files.add(file);
        Response result = OkHttpClientManager.postImage(this.url + "/register", encoding(phoneNum, psw, nickName,
                yaoqingcode), "file", files);
        String retstr = result.body().string();
        Log.e("dev", "GetClassList------->" + retstr);
        try {
            // A body that is not JSON throws here and is swallowed, so RespCode and RespBody keep
            // a fresh PiggyResponse's defaults. Otherwise RespCode carries the server's code,
            // which reads as 0 when it is missing.
            int code = JSONObject.parseObject(retstr).getIntValue("code");
            response.RespCode = code;
            response.RespBody = retstr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Values go in as plain, unencoded form fields. yaoqingcode is sent under the key code, and
     * the HashMap gives the fields no fixed order.
     */
    private Map<String, String> encoding( String phoneNum, String psw, String nickName,String yaoqingcode) {
        Map<String, String> params = new HashMap();
        params.put("phoneNum", phoneNum);
        params.put("code",yaoqingcode);
        params.put("psw", psw);
        params.put("nickName", nickName);
        return params;
    }

    public User getData(String data) {
        User profiles = null;
        try {
            // The data member is reparsed as a User; a JSONException is logged and null is
            // returned.
            String datastring = JSONObject.parseObject(data).getString("data");
            profiles = JSON.parseObject(datastring, User.class);
        } catch (JSONException e) {
            Log.e("dev", "---->" + e.toString());
            e.printStackTrace();
        }
        return profiles;
    }
}
