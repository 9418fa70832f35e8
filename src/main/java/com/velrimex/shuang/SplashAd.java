/*
 * Static holder for the last loaded KsSplashScreenAd, set and cleared by SplashActivity.
 */
package com.velrimex.shuang;

import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashAd {
    public static KsSplashScreenAd ksSplashScreenAd;
}
