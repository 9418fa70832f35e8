/*
 * Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), written for this app so it builds
 * and runs offline. Not the vendor's code; only what the app calls.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 占位开屏广告：一块整屏的纯色 TextView。
 * 加到窗口后报告开始展示，再倒计时 3 秒报告展示结束。
 */
public class KsSplashScreenAd {
    private static final int COUNTDOWN = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView view;
    private SplashScreenAdInteractionListener listener;
    private int left;

    KsSplashScreenAd() {
    }

    /**
     * Builds a plain TextView with a fixed three-second countdown, where the Kuaishou SDK renders
     * the loaded ad; in this stub each call replaces the kept view and listener.
     */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        this.listener = listener;
        view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.parseColor("#FF5722"));
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setText("广告");
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(show);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(show);
                handler.removeCallbacks(tick);
            }
        });
        return view;
    }

    private final Runnable show = new Runnable() {
        @Override
        public void run() {
            listener.onAdShowStart();
            left = COUNTDOWN;
            tick.run();
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left == 0) {
                listener.onAdShowEnd();
                return;
            }
            view.setText("广告\n" + left + "s");
            left--;
            handler.postDelayed(this, 1000);
        }
    };

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
