/*
 * Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), written for this app so it builds
 * and runs offline. Not the vendor's code; only what the app calls.
 */
package com.kwad.sdk.api;

/**
 * 初始化参数。占位 SDK 不看这些值。
 */
public class SdkConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
