/*
 * Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), written for this app so it builds
 * and runs offline. Not the vendor's code; only what the app calls.
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

/**
 * 广告请求。每次开屏请求都在主线程回调一个占位广告。
 */
public class KsLoadManager {

    KsLoadManager() {
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }
}
