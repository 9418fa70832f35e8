/*
 * Runs the app end to end in Robolectric against the local ApiServer. The server's port becomes
 * the JVM HTTP proxy, and each activity is built from the Intent that the one before it started.
 * The main looper is then idled until the news list has an adapter. The server must be running
 * before any activity is built, and the finally block stops it whatever fails. Output is one line
 * per started activity, tab and list row, then the screenshot path.
 */
package com.velrimex.shuang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velrimex.shuang.network.Bean.ArticleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;

/**
 * The start: the host's part and no more. It starts the server stand-in, points the JVM proxy
 * setting at it, launches SplashActivity as the launcher does, follows each activity the app
 * starts, answers the first-launch dialog with 同意, prints the main screen and saves a screenshot
 * to target/main-screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        // Only the port changes from run to run, because ApiServer binds an ephemeral one on the
        // loopback address used as the host here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            // The agreement dialog must already be showing once setup returns; if it is not,
            // getLatestDialog gives null and the test stops with a NullPointerException.
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                System.out.println("started " + next.getComponent().getShortClassName());
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            ListView list = (ListView) activity.findViewById(R.id.newslist);
            // Polls at most 500 times with 20 ms sleeps, about ten seconds, and runs the queued
            // main-looper work each time; on a timeout it carries on, and the row loop below
            // prints nothing.
            for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_downbar);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                RadioButton tab = (RadioButton) tabs.getChildAt(i);
                System.out.println("tab " + tab.getText() + (tab.isChecked() ? " (shown)" : ""));
            }
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                System.out.println("row " + ((ArticleBean) list.getAdapter().getItem(i)).text);
            }
            View decor = activity.getWindow().getDecorView();
            // Bitmap.createBitmap rejects a zero width or height, so the decor view must have been
            // laid out by this point.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
