/*
 * Shows a paged list of articles in a ListView and, while no user id is stored, registers the
 * device anonymously so the returned user can be saved and, if the user allows it, the two ad SDKs
 * can start. onViewCreated starts the first article load. onResume checks SPUtils for a uid and,
 * if it is zero or less, runs getUserDevSn, which sends getUniqueID's result to RegisterUnPhone.
 * Both requests run as Server tasks: doInBackground writes the articleBeans or user field and
 * returns the response code, and onPostExecute reads that field on the main thread. A code of 0
 * counts as success, and any exception becomes -1.
 */
package com.velrimex.shuang.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.velrimex.shuang.App;
import com.velrimex.shuang.R;
import com.velrimex.shuang.adapter.ArticleAdapter;
import com.velrimex.shuang.network.Bean.ArticleBean;
import com.velrimex.shuang.network.Bean.User;
import com.velrimex.shuang.network.GetArticleList;
import com.velrimex.shuang.network.RegisterUnPhone;
import com.velrimex.shuang.network.util.PiggyResponse;
import com.velrimex.shuang.network.util.Server;
import com.velrimex.shuang.utils.SPUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

public class HomeFragment extends Fragment {

    private View view;
    ListView newsList;
    ArticleAdapter articleAdapter;
    /**
     * Page number for the first load. A value of 1 selects the branch that builds a new
     * ArticleAdapter, and any other value goes through setData on the existing adapter.
     */
    int pageNo = 1;
    /**
     * Replaced by each article request on the worker thread and read in onPostExecute, so it holds
     * only the latest reply.
     */
    List<ArticleBean>  articleBeans;
    /**
     * Set by the registration request. It stays null when the body does not parse, and then
     * nothing is saved.
     */
    User user;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        int uid = SPUtils.getUid(getContext());
        // Registration runs on every resume until SPUtils returns a positive uid, so a failed
        // attempt is tried again the next time the fragment resumes.
        if(uid <= 0){
            getUserDevSn();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_article,null,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newsList = view.findViewById(R.id.newslist);
        // The list view must be found before the load starts, because onPostExecute sets its
        // adapter on newsList.
        getArticleList(pageNo);
    }

    /**
     * 获取文章列表
     */
    private void getArticleList(int pageNo) {
        Server server = new Server(null,"loading") {
            @Override
            protected Integer doInBackground(String... params) {
                int resultCode;
                GetArticleList getArticleList = new GetArticleList();
                try {
                    // This pageNo is the method parameter captured by the anonymous task, not the
                    // field.
                    PiggyResponse response = getArticleList.request(pageNo);
                    articleBeans = getArticleList.getArticleList(response.RespBody);
                    resultCode = response.RespCode;
                } catch (Exception e) {
                    // Any failure, including a null response or a parse error, gives -1.
                    // onPostExecute treats it like any non-zero code and leaves the list as it
                    // was.
                    resultCode = -1;
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                super.onPostExecute(resultCode);
                if (resultCode == 0) {
                    if(articleBeans != null){
                        // For example, pageNo 1 with ten articles builds a new adapter and sets it
                        // on newsList. A later page passes its beans to setData, which needs
                        // articleAdapter from an earlier first-page load.
                        if(pageNo == 1){
                            articleAdapter = new ArticleAdapter(getContext(),articleBeans);
                            newsList.setAdapter(articleAdapter);

                        }else {
                            articleAdapter.setData(articleBeans);
                        }
                    }
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets this task run alongside other tasks instead of queuing behind
        // them on AsyncTask's serial default executor.
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    private void getUserDevSn() {
        Server server = new Server(null,"loading") {
            @Override
            protected Integer doInBackground(String... params) {
                int resultCode;
                RegisterUnPhone registerUnPhone = new RegisterUnPhone();
                try {
                    // getUniqueID runs here on the worker thread and uses getContext() to read
                    // ANDROID_ID.
                    PiggyResponse response = registerUnPhone.request(getUniqueID());
                    user = registerUnPhone.getData(response.RespBody);
                    resultCode = response.RespCode;
                } catch (Exception e) {
                    resultCode = -1;
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                super.onPostExecute(resultCode);
                // Both checks are needed, because a zero code with a body that does not parse
                // still leaves user null.
                if (resultCode == 0 && user != null) {
                    int  isShowAD = user.isShowAD;
                    // Only an isShowAD of exactly 1 starts both ad SDKs. Any other value saves the
                    // user without them.
                    if(isShowAD == 1){
                       initTTAdSdk();
                        initKSSDK(App.getInstance());
                    }

                    // Once the uid is saved, the next onResume skips registration. The application
                    // context keeps the account even when the fragment is already detached.
                    SPUtils.setUser(App.getInstance(), user);

                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initTTAdSdk() {
        // Initialised with the application instance, not the fragment's context. With asyncInit
        // true the SDK finishes in the background, and the empty callbacks ignore both outcomes.
        TTAdSdk.init(App.getInstance(),
                new TTAdConfig.Builder()
                        .appId("YOUR_TT_APP_ID")
                        .useTextureView(true)
                        .appName("艾特热门")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(true)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .asyncInit(true)//该字段为true则为异步初始化SDK
                        .build(), new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {
                    }
                });
    }

    public void initKSSDK(Context appContext){
        // The caller passes the application instance as the context.
        KsAdSDK.init(appContext, new SdkConfig.Builder()
                .appId("YOUR_KS_APP_ID")
                .appName("艾特热门")
                .showNotification(true)
                .debug(true)
                .build());
    }

    /**
     * Returns the first non-empty result of three sources: a name-based UUID of ANDROID_ID, then
     * getUUID, then a random UUID. The same ANDROID_ID always yields the same UUID, so a repeated
     * registration sends the same id.
     */
    public String getUniqueID() {
        String androidId = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String uniqueId = null;

        // An empty ANDROID_ID, or the one listed constant, is skipped and falls through to
        // getUUID.
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            try {
                // nameUUIDFromBytes hashes the UTF-8 bytes with MD5 into a version 3 UUID.
                UUID uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                uniqueId = uuid.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = getUUID();
        }
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
        }
        return uniqueId;
    }

    @SuppressLint("MissingPermission")
    private static String getUUID() {
        // Each Build field adds the last digit of its length, so "35" plus 13 digits makes 15
        // characters. For example, a BOARD of length 12 adds the digit 2. Devices whose fields
        // have equal lengths give the same string.
        String devIdShort = "35" +
                (Build.BOARD.length() % 10) +
                (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) +
                (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) +
                (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) +
                (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) +
                (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10); //13 位

        String serial;
        try {
            // From API 26 the serial comes from Build.getSerial(), which throws SecurityException
            // without phone-state permission. Older releases read the Build.SERIAL field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            // Each int hash is widened to a long for one half of the UUID. For example, hashes 7
            // and -3 give 00000000-0000-0007-ffff-fffffffffffd.
            return new UUID(devIdShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // If reading the serial throws, a fixed string's hash takes its place, and the result
            // then depends only on the Build field lengths.
            return new UUID(devIdShort.hashCode(), "serial".hashCode()).toString();
        }

    }
}
