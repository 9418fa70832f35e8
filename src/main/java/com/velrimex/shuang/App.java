/*
 * Keeps the Application instance in a static field, and keeps a static list of every activity from
 * its creation to its destruction, fed by lifecycle callbacks registered in onCreate. finishAll
 * walks a copy of that list, finishing each activity still running, and then the one passed in.
 */
package com.velrimex.shuang;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存实例，并记录当前打开的Activity，退出时一起关闭。
 */
public class App extends Application {
    private static App instance;
    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * 关闭所有打开的Activity（包括传入的这个）
     */
    public static void finishAll(Activity current) {
        // 复制一份再遍历，finish 过程中列表可能被修改
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // current is finished even if it was never in the list; the isFinishing checks keep
        // activities already finishing from being finished twice.
        if (!current.isFinishing()) {
            current.finish();
        }
    }
}
