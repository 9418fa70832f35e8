/*
 * Covers the 神评 tab, tagged "free", and the screens it opens, against the test server's data. The
 * list's first row must match the server's first post, and its like button must toggle the
 * server's count and the like ids kept by SPUtils. The row's picture, comment icon and add button
 * each open their own screen with the right extras. Posting picks a picture through an ACTION_PICK
 * result backed by a PNG registered on the content resolver, then checks that new posts top the
 * list. Comments must be appended and counted on the server, including after a failed first load.
 * A 16×8 PNG lets the picture viewer's width-to-height ratio be checked.
 */
package com.velrimex.shuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velrimex.shuang.network.Bean.ShenpBean;
import com.velrimex.shuang.network.Bean.User;
import com.velrimex.shuang.network.SendShen;
import com.velrimex.shuang.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

public class ShenpingTest extends AppTestBase {

    /**
     * A 16 by 8 bitmap makes the width twice the height, which the picture viewer test checks
     * after a round trip through the server.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The laid-out row at position i of a list, once the list shows it. */
    private static View row(AdapterView<?> list, int i) {
        waitFor("row " + i, () -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static AdapterView<?> shenTab(MainActivity main) {
        // The tab's fragment is created on click, so the code waits for the tag before reading its
        // list.
        main.findViewById(R.id.main_guarantee).performClick();
        waitFor("神评 tab", () -> main.getSupportFragmentManager().findFragmentByTag("free") != null);
        AdapterView<?> list = (AdapterView<?>) main.getSupportFragmentManager().findFragmentByTag("free").getView().findViewById(R.id.newslist);
        waitFor("神评 list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static JSONObject firstShen() throws Exception {
        // This reads the server's first post again on each call, so polling sees the current like
        // count.
        return api("/getShenList?page_no=1").getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void shenTabLikesUnlikesAndOpensScreens() throws Exception {
        signIn();
        MainActivity main = launch(MainActivity.class, new Intent());
        AdapterView<?> list = shenTab(main);
        JSONObject top = firstShen();
        // The id and like count are taken before any click and serve as the baseline for like and
        // unlike.
        int id = top.getIntValue("id"), zan = top.getIntValue("zhanNum");
        View row = row(list, 0);
        assertEquals(top.getString("text"), text(row, R.id.text));
        assertEquals("" + zan, text(row, R.id.txt_zan));

        row.findViewById(R.id.ic_zan).performClick();
        // call wraps the checked exception from the API so the lookup can run inside waitFor's
        // condition.
        waitFor("like on server", () -> call(() -> firstShen().getIntValue("zhanNum")) == zan + 1);
        assertEquals("" + (zan + 1), text(row(list, 0), R.id.txt_zan));
        assertTrue(SPUtils.getZan(context).contains("" + id));

        // The first click liked the post, so this second click must unlike it: the count returns
        // to the baseline and the id leaves the stored likes.
        row(list, 0).findViewById(R.id.ic_zan).performClick();
        waitFor("unlike on server", () -> call(() -> firstShen().getIntValue("zhanNum")) == zan);
        assertEquals("" + zan, text(row(list, 0), R.id.txt_zan));
        assertFalse(SPUtils.getZan(context).contains("" + id));

        row(list, 0).findViewById(R.id.image).performClick();
        assertEquals(top.getString("picUrl"), next(main, ImageLookActivity.class).getStringExtra("picurl"));
        row(list, 0).findViewById(R.id.ic_ping).performClick();
        assertEquals(id, ((ShenpBean) next(main, PinglunActivity.class).getSerializableExtra("bean")).id);
        main.findViewById(R.id.addhuifu).performClick();
        next(main, AddShenActivity.class);
    }

    @Test
    public void addShenPostsFirstInList() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        AdapterView<?> list = shenTab(main);
        main.findViewById(R.id.addhuifu).performClick();
        // The intent that main started is relaunched, so AddShenActivity receives the same extras
        // the real start carried.
        AddShenActivity add = launch(AddShenActivity.class, next(main, AddShenActivity.class));
        pick(add);
        ((TextView) add.findViewById(R.id.content)).setText("新神评");
        add.findViewById(R.id.send).performClick();
        waitFor("post sent", add::isFinishing);
        assertEquals("新神评", firstShen().getString("text"));

        // Pausing and resuming main makes the tab show the new post, which the test expects at the
        // top of the list.
        controller.pause().resume();
        waitFor("new post on top", () -> text(row(list, 0), R.id.text).equals("新神评"));
    }

    private void pick(AddShenActivity add) {
        add.findViewById(R.id.image).performClick();
        // The picture button starts the picker for a result with request code 1.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The PNG bytes are served for the URI, so the activity can read the chosen picture
        // through the content resolver.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
        // The result is delivered as if the gallery had returned the URI.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void addShenNeedsPictureTextAndLogin() {
        // No one is signed in. The checks run in a fixed order, picture first, then text, then
        // login, and each click below fails on the next one in turn.
        AddShenActivity add = launch(AddShenActivity.class, new Intent());
        ((TextView) add.findViewById(R.id.content)).setText("文字");
        add.findViewById(R.id.send).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        pick(add);
        ((TextView) add.findViewById(R.id.content)).setText("");
        add.findViewById(R.id.send).performClick();
        assertEquals("请输入您的神评内容！", ShadowToast.getTextOfLatestToast());

        ((TextView) add.findViewById(R.id.content)).setText("文字");
        add.findViewById(R.id.send).performClick();
        next(add, LoginActivity.class);
        // The screen stays open while login is shown, so the post can be sent after signing in.
        assertFalse(add.isFinishing());
    }

    /**
     * This finds the post with the given id on the server's first page and turns it into the
     * ShenpBean extra. If the id is not on that page, post stays null and toJavaObject throws.
     */
    private static Intent pinglunIntent(int pid) throws Exception {
        JSONObject post = null;
        for (Object o : api("/getShenList?page_no=1").getJSONArray("data")) {
            if (((JSONObject) o).getIntValue("id") == pid) post = (JSONObject) o;
        }
        return new Intent().putExtra("bean", post.toJavaObject(ShenpBean.class));
    }

    private PinglunActivity pinglun(int pid) throws Exception {
        return launch(PinglunActivity.class, pinglunIntent(pid));
    }

    @Test
    public void pinglunListsAndSendsComment() throws Exception {
        User user = signIn();
        PinglunActivity p = pinglun(1);
        AdapterView<?> list = (AdapterView<?>) p.findViewById(R.id.newslist);
        // The test expects post 1 to start with two comments.
        waitFor("comments", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("说的就是我", text(row(list, 0), R.id.words));

        ((TextView) p.findViewById(R.id.ping_words)).setText("笑死我了");
        p.findViewById(R.id.send).performClick();
        // The sent comment is appended as the third row with the signed-in user's nickname, and
        // the input box is emptied.
        waitFor("comment shown", () -> list.getAdapter().getCount() == 3);
        assertEquals("笑死我了", text(row(list, 2), R.id.words));
        assertEquals(user.nickName, text(row(list, 2), R.id.nickname));
        // The activity's content root is passed so that the view-based text helper can find the
        // input box.
        assertEquals("", text(p.findViewById(android.R.id.content), R.id.ping_words));
        JSONObject last = api("/getPinglunList?pid=1").getJSONArray("data").getJSONObject(2);
        assertEquals("笑死我了", last.getString("text"));
        assertEquals(user.id, last.getIntValue("uid"));
        // The server's total for post 1 must rise from 2 to 3.
        for (Object o : api("/getShenList?page_no=1").getJSONArray("data")) {
            if (((JSONObject) o).getIntValue("id") == 1) assertEquals(3, ((JSONObject) o).getIntValue("total"));
        }
    }

    @Test
    public void commentAfterFailedFirstLoadIsShown() throws Exception {
        Intent intent = pinglunIntent(1);
        // The server stops before launch, so the screen's first comment load fails. It restarts
        // only after that failure has been processed.
        server.stop(); // the first load fails
        PinglunActivity p = launch(PinglunActivity.class, intent);
        waitForBackground();
        shadowOf(Looper.getMainLooper()).idle();
        startServer();
        signIn();

        ((TextView) p.findViewById(R.id.ping_words)).setText("网络好了");
        p.findViewById(R.id.send).performClick();
        AdapterView<?> list = (AdapterView<?>) p.findViewById(R.id.newslist);
        // After a send following the failed load, the list must hold all three comments, the two
        // old ones and the new one.
        waitFor("comments after the post", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("网络好了", text(row(list, 2), R.id.words));
    }

    @Test
    public void pinglunNeedsLoginAndText() throws Exception {
        // Without a sign-in, sending opens login. After signing in, empty text is refused with a
        // toast, and the server still has two comments.
        PinglunActivity p = pinglun(1);
        ((TextView) p.findViewById(R.id.ping_words)).setText("没登录");
        p.findViewById(R.id.send).performClick();
        next(p, LoginActivity.class);

        signIn();
        ((TextView) p.findViewById(R.id.ping_words)).setText("");
        p.findViewById(R.id.send).performClick();
        assertEquals("请输入您的神评内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, api("/getPinglunList?pid=1").getJSONArray("data").size());
    }

    @Test
    public void imageLookLoadsPictureAndTapCloses() throws Exception {
        User user = signIn();
        File file = File.createTempFile("look", ".png", context.getCacheDir());
        Files.write(file.toPath(), png());
        // The picture is uploaded straight through SendShen to get the URL the server gives back.
        String body = new SendShen().request(file, "图", "" + user.id, user.sekugou).RespBody;
        String url = JSONObject.parseObject(body).getJSONObject("data").getString("picUrl");

        ImageLookActivity look = launch(ImageLookActivity.class, new Intent().putExtra("picurl", url));
        ImageView image = (ImageView) look.findViewById(R.id.image);
        waitFor("picture", () -> image.getDrawable() != null);
        // Width equal to twice the height shows the 16×8 picture came back and was decoded intact.
        assertEquals(2 * image.getDrawable().getIntrinsicHeight(), image.getDrawable().getIntrinsicWidth());
        image.performClick();
        assertTrue(look.isFinishing());
    }

    /**
     * This plays the part of Callable for checked-exception lookups that call unwraps.
     */
    private interface Call<T> {
        T get() throws Exception;
    }

    private static <T> T call(Call<T> c) {
        try {
            return c.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
