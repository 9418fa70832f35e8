/*
 * Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), written for this app so it builds
 * and runs offline. Not the vendor's code; only what the app calls.
 */
package com.kwad.sdk.api;

import android.content.Context;

/**
 * SDK 入口。getLoadManager 不依赖 init。
 */
public class KsAdSDK {
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
