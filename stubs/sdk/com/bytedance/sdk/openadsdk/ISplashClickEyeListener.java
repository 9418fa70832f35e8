/*
 * Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), written for this app so it
 * builds and runs offline. Not the vendor's code; only what the app calls.
 */
package com.bytedance.sdk.openadsdk;

/**
 * 开屏点睛回调。占位广告不支持点睛，不会回调。
 */
public interface ISplashClickEyeListener {
    boolean isSupportSplashClickEye(boolean isSupport);

    void onSplashClickEyeAnimationStart();

    void onSplashClickEyeAnimationFinish();
}
