/*
 * Wraps one shared OkHttpClient with a 15 s connect timeout and 30 s read and write timeouts, used
 * for blocking GET requests and multipart image uploads. Both methods execute on the calling
 * thread and return the open Response, so they must run off the main thread and the caller must
 * close the body.
 */
package com.velrimex.shuang.network.util;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求工具：所有接口共用一个 OkHttpClient
 */
public class OkHttpClientManager {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * GET 请求，同步执行，调用方负责读取 body
     */
    public static Response getSafe(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // execute() blocks and throws IOException on network failure; a non-2xx status still
        // returns a Response normally.
        return client.newCall(request).execute();
    }

    /**
     * multipart/form-data 上传：params 为普通表单字段，files 每个都以 fileKey 为字段名
     */
    public static Response postImage(String url, Map<String, String> params, String fileKey,
                                     List<File> files) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Text fields are added before the files, so they come first in the body; an empty map
        // adds none.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (File file : files) {
            // Every file uses fileKey as its part name, e.g. two files give two parts with the
            // same name and their own file names.
            builder.addFormDataPart(fileKey, file.getName(),
                    RequestBody.create(MediaType.parse(imageType(file.getName())), file));
        }
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        return client.newCall(request).execute();
    }

    // 按扩展名取图片类型，默认 jpeg
    private static String imageType(String fileName) {
        // Only the extension decides: "A.PNG" gives image/png, while "photo" or "x.bmp" fall back
        // to image/jpeg.
        String name = fileName.toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }
}
