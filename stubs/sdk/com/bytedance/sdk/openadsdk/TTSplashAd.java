/*
 * Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), written for this app so it
 * builds and runs offline. Not the vendor's code; only what the app calls.
 */
package com.bytedance.sdk.openadsdk;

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
 * 加到窗口后报告展示，再倒计时 3 秒报告结束。
 */
public class TTSplashAd {
    private static final int COUNTDOWN = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView view;
    private AdInteractionListener listener;
    private int left;

    TTSplashAd(Context context) {
        view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.parseColor("#3F51B5"));
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setText("广告");
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // 调用方在 addView 之后才设置监听器，所以放到下一轮消息里
                handler.post(show);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(show);
                handler.removeCallbacks(tick);
            }
        });
    }

    private final Runnable show = new Runnable() {
        @Override
        public void run() {
            listener.onAdShow(view, getInteractionType());
            left = COUNTDOWN;
            tick.run();
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left == 0) {
                listener.onAdTimeOver();
                return;
            }
            view.setText("广告\n" + left + "s");
            left--;
            handler.postDelayed(this, 1000);
        }
    };

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    // 3：落地页类，不是下载类(4)
    public int getInteractionType() {
        return 3;
    }

    /**
     * This method and setSplashClickEyeListener below drop their listener and never call it, while
     * the Pangle SDK keeps each one and calls it for download-type ads and click-eye animations.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
    }

    public void splashClickEyeAnimationFinish() {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
