/*
 * Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), written for this app so it builds
 * and runs offline. Not the vendor's code; only what the app calls.
 */
package com.kwad.sdk.api;

/**
 * 广告位请求参数。占位 SDK 不看这些值。
 */
public class KsScene {

    public static class Builder {
        public Builder(long posId) {
        }

        public Builder needShowMiniWindow(boolean show) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
