/*
 * Holds a process-wide singleton with the splash ad, its view and the decor view, plus a flag
 * saying whether the shrink-to-corner mode is supported. startSplashClickEyeAnimation moves the
 * splash view onto the decor view at the same screen spot. It then animates the view down to a
 * small window at the container's bottom-right, reporting start and end through AnimationCallBack.
 * clearSplashStaticData drops the stored references.
 */
package com.velrimex.shuang.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 开屏点睛：保存开屏广告和它的视图，并把开屏视图缩小移动到右下角的小窗
 */
public class SplashClickEyeManager {
    // 动画时长(ms)
    private static final int ANIMATION_TIME = 300;
    // 小窗宽度占容器宽度的比例
    private static final float MINI_WIDTH_RATIO = 0.3f;
    // 小窗离容器右、下边的距离(dp)
    private static final int MARGIN_DP = 16;

    /**
     * Created on the first getInstance call without locking, and kept for the life of the process.
     */
    private static SplashClickEyeManager instance;

    private TTSplashAd mSplashAd;
    private View mSplashView;
    private View mDecorView;
    private boolean mIsSupportSplashClickEye;

    public static SplashClickEyeManager getInstance() {
        if (instance == null) {
            instance = new SplashClickEyeManager();
        }
        return instance;
    }

    private SplashClickEyeManager() {
    }

    public void setSupportSplashClickEye(boolean isSupport) {
        mIsSupportSplashClickEye = isSupport;
    }

    public boolean isSupportSplashClickEye() {
        return mIsSupportSplashClickEye;
    }

    public void setSplashInfo(TTSplashAd splashAd, View splashView, View decorView) {
        mSplashAd = splashAd;
        mSplashView = splashView;
        mDecorView = decorView;
    }

    /**
     * The singleton holds these references until this is called, keeping the ad and both views
     * reachable.
     */
    public void clearSplashStaticData() {
        mSplashAd = null;
        mSplashView = null;
        mDecorView = null;
    }

    /**
     * 把 splashView 从原来的父布局移到 decorView 上（位置不变），
     * 再缩放平移到 splashViewContainer 右下角
     */
    public void startSplashClickEyeAnimation(View splashView, ViewGroup decorView,
                                             ViewGroup splashViewContainer, final AnimationCallBack callBack) {
        // Size and screen positions are read before the view is removed, while they still describe
        // where it sat.
        int width = splashView.getWidth();
        int height = splashView.getHeight();
        int[] splashLocation = new int[2];
        int[] decorLocation = new int[2];
        int[] containerLocation = new int[2];
        splashView.getLocationOnScreen(splashLocation);
        decorView.getLocationOnScreen(decorLocation);
        splashViewContainer.getLocationOnScreen(containerLocation);

        ((ViewGroup) splashView.getParent()).removeView(splashView);
        // Added at its old pixel size so the move does not resize it.
        decorView.addView(splashView, new ViewGroup.LayoutParams(width, height));
        // Screen offset minus decor offset gives decor coordinates, e.g. splash at (0, 80) and
        // decor at (0, 0) give x 0, y 80.
        splashView.setX(splashLocation[0] - decorLocation[0]);
        splashView.setY(splashLocation[1] - decorLocation[1]);

        // The mini window is 30% of the container width; e.g. a 1080 px container and a 1080 px
        // wide splash give scale 0.3, used on both axes so the aspect ratio is kept.
        float scale = splashViewContainer.getWidth() * MINI_WIDTH_RATIO / width;
        float margin = MARGIN_DP * splashView.getResources().getDisplayMetrics().density;
        // Container right edge less margin and scaled width; with density 3 the margin is 48 px,
        // so a 1080 px container at x 0 gives 1080 - 48 - 324 = 708.
        float targetX = containerLocation[0] - decorLocation[0]
                + splashViewContainer.getWidth() - margin - width * scale;
        float targetY = containerLocation[1] - decorLocation[1]
                + splashViewContainer.getHeight() - margin - height * scale;

        // Pivot at the top-left corner so that x and y place the scaled view's top-left, matching
        // targetX and targetY.
        splashView.setPivotX(0);
        splashView.setPivotY(0);
        splashView.animate()
                .scaleX(scale)
                .scaleY(scale)
                .x(targetX)
                .y(targetY)
                .setDuration(ANIMATION_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Passes the 300 ms duration on so the callback can time its own work to
                        // the animation.
                        callBack.animationStart(ANIMATION_TIME);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callBack.animationEnd();
                    }
                });
    }

    public interface AnimationCallBack {
        void animationStart(int animationTime);

        void animationEnd();
    }
}
