package com.velrimex.shuang;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.velrimex.shuang.network.Bean.User;
import com.velrimex.shuang.network.RegisterUnPhone;
import com.velrimex.shuang.network.util.OkHttpClientManager;
import com.velrimex.shuang.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** Starts the server stand-in for each test and points the JVM proxy setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    protected Context context;

    @Before
    public void startServer() {
        server = ApiServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        // The server numbers its uploads from 1 again in every test: forget Glide's cached pictures.
        Glide.tearDown();
    }

    /** Runs the main looper until the condition holds, while AsyncTasks work in the background. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits, without running the main looper, until no AsyncTask is left working in the background. */
    protected static void waitForBackground() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for background tasks");
            }
            Thread.sleep(20);
        }
    }

    /** The activity that the given one started next, asserting it is of the expected class. */
    protected static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        return intent;
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs this device up on the server and stores the account as HomeFragment does. */
    protected User signIn() throws Exception {
        RegisterUnPhone register = new RegisterUnPhone();
        User user = register.getData(register.request("test-device").RespBody);
        SPUtils.setUid(context, user.id);
        SPUtils.setToken(context, user.sekugou);
        SPUtils.setNickName(context, user.nickName);
        SPUtils.setuHeadder(context, user.uheader);
        return user;
    }

    /** A GET to the server, as the app sends it, to read what the server holds. */
    protected static JSONObject api(String pathAndQuery) throws Exception {
        return JSONObject.parseObject(OkHttpClientManager.getSafe("http://api.example" + pathAndQuery).body().string());
    }
}
