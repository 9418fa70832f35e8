/*
 * Robolectric tests for the account screens: the home list and device sign-up, the mine tab with
 * and without an account, the web page, login and register. Each test launches activities against
 * the test server set up in AppTestBase and drives the views directly. waitFor runs the main
 * looper while background requests finish. Results are checked against the server's own endpoints
 * and against what SPUtils stored. Started activities are taken one at a time through next(), so
 * clicks and checks must keep their order.
 */
package com.velrimex.shuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrimex.shuang.network.Bean.ArticleBean;
import com.velrimex.shuang.network.Bean.User;
import com.velrimex.shuang.network.Register;
import com.velrimex.shuang.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

public class AccountTest extends AppTestBase {
    /**
     * Image bytes that serve both as the avatar file uploaded through Register and as the stream
     * returned for the picked image URI.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** The view of the fragment MainActivity added under the tag, once it is there. */
    static View tab(MainActivity main, String tag) {
        // The fragment and its view appear only after the main looper runs the transaction, so the
        // lookup is polled through waitFor.
        waitFor(tag, () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static MainActivity mainOn(int tabId) {
        // The "type" extra carries a tab id; mineWithoutAccountGatesToLogin and the web test pass
        // R.id.main_mine and then expect the mine fragment.
        return launch(MainActivity.class, new Intent().putExtra("type", tabId));
    }

    @Test
    public void homeListsArticlesAndRegistersDevice() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        ListView list = (ListView) tab(main, "home").findViewById(R.id.newslist);
        // Expected rows come straight from the server, and the adapter must hold the same count
        // and the same text in the same order.
        JSONArray rows = api("/getArticleList?page_no=1").getJSONArray("data");
        waitFor("articles", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.getJSONObject(i).getString("text"), ((ArticleBean) list.getAdapter().getItem(i)).text);
        }
        // Launching with no stored account makes the app create one in the background; the stored
        // nickname and isShowAD must then match the server profile for the stored token.
        waitFor("device account", () -> SPUtils.getUid(context) > 0);
        JSONObject user = api("/getPoInfo?sekugou=" + SPUtils.getToken(context) + "&userId=" + SPUtils.getUid(context));
        assertEquals(0, user.getIntValue("code"));
        assertEquals(user.getJSONObject("data").getString("nickName"), SPUtils.getNickName(context));
        assertEquals(user.getJSONObject("data").getIntValue("isShowAD"), SPUtils.getisShowAD(context));
    }

    @Test
    public void mineShowsServerProfileAndOpensEntries() throws Exception {
        // Register uploads the avatar from disk, so a real file is written.
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), PNG);
        Register register = new Register();
        User user = register.getData(register.request(file, "13900000077", "pw77", "新名字", "").RespBody);
        SPUtils.setUid(context, user.id);
        SPUtils.setToken(context, user.sekugou);
        // The stored name differs from the server's and the avatar is empty, so the wait below
        // passes only once the tab shows the server profile.
        SPUtils.setNickName(context, "旧名字");
        SPUtils.setuHeadder(context, "");
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.main_mine).performClick();
        View mine = tab(main, "mine");
        TextView name = (TextView) mine.findViewById(R.id.name);
        ImageView heard = (ImageView) mine.findViewById(R.id.heard);
        waitFor("server name and avatar", () -> "新名字".equals(name.getText().toString()) && heard.getDrawable() != null);
        // With an account, tapping the avatar or the name must start nothing, which the null from
        // getNextStartedActivity checks.
        heard.performClick();
        name.performClick();
        assertTrue("signed in: header opens nothing", shadowOf(main).getNextStartedActivity() == null);
        // Each entry must start its own activity; next() takes that intent, so the following check
        // sees only the next one.
        mine.findViewById(R.id.shipin).performClick();
        next(main, ShipinActivity.class);
        mine.findViewById(R.id.yinyue).performClick();
        next(main, YInyueActivity.class);
        mine.findViewById(R.id.fuli).performClick();
        next(main, FuliActivity.class);
        mine.findViewById(R.id.xiey).performClick();
        Intent web = next(main, WebActivity.class);
        assertEquals("用户协议", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").startsWith("http"));
    }

    @Test
    public void mineWithoutAccountGatesToLogin() {
        // Nothing is signed in here, so each of these entries opens LoginActivity instead of its
        // target.
        MainActivity main = mainOn(R.id.main_mine);
        View mine = tab(main, "mine");
        for (int id : new int[]{R.id.heard, R.id.name, R.id.shipin, R.id.yinyue}) {
            mine.findViewById(id).performClick();
            next(main, LoginActivity.class);
        }
    }

    @Test
    public void webPageFromMineShowsTitleAndLoadsUrl() {
        MainActivity main = mainOn(R.id.main_mine);
        tab(main, "mine").findViewById(R.id.baohu).performClick();
        Intent intent = next(main, WebActivity.class);
        // The intent MainActivity produced is launched for real to check the shown title and the
        // URL the WebView loaded.
        WebActivity web = launch(WebActivity.class, intent);
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertNotNull(intent.getStringExtra("url"));
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Sets a field's text directly, as if it were typed.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void loginStoresAccountAsHomeDoes() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.phone, "13800000001");
        type(login, R.id.psw, "123456");
        login.findViewById(R.id.login).performClick();
        // A successful login finishes the activity, so isFinishing marks the end of the request.
        waitFor("login finished", login::isFinishing);
        JSONObject user = api("/appLogin?phoneNum=13800000001&psw=123456").getJSONObject("data");
        assertEquals(user.getIntValue("id"), SPUtils.getUid(context));
        assertEquals(user.getString("sekugou"), SPUtils.getToken(context));
        // The nickname comes from the server's account for that phone, not from the form.
        assertEquals("小柚", SPUtils.getNickName(context));
        assertEquals("13800000001", SPUtils.getPhone(context));
    }

    @Test
    public void loginRejectsEmptyFieldAndWrongPassword() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.phone, "13800000001");
        // The password is still empty, so the check fails at once with a toast, with no request
        // and no waiting.
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.psw, "wrong");
        login.findViewById(R.id.login).performClick();
        waitFor("password toast", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the screen open, and the stored uid stays -1.
        assertFalse(login.isFinishing());
        assertEquals(-1, SPUtils.getUid(context));
    }

    @Test
    public void registerWithAvatarStoresAccountAndRejectsTakenPhone() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // to_register swaps the panels: the register panel becomes visible and the login panel
        // gone.
        login.findViewById(R.id.to_register).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.register_panel).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_panel).getVisibility());
        type(login, R.id.reg_phone, "13800000001");
        type(login, R.id.reg_psw, "secret9");
        type(login, R.id.reg_nickname, "阿新");
        type(login, R.id.reg_code, "1");
        login.findViewById(R.id.register).performClick();
        // Every field is filled but no avatar is picked, so registering stops with a toast.
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.reg_header).performClick();
        // The avatar button starts an ACTION_PICK intent; its result is fed back by hand with a
        // content URI whose stream the shadow resolver serves.
        Intent pick = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(PNG));
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        login.findViewById(R.id.register).performClick();
        // 13800000001 already has an account on the server, so this attempt fails and stores
        // nothing.
        waitFor("taken toast", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, SPUtils.getUid(context));

        // Only the phone changes; the picked avatar and the other fields are reused.
        type(login, R.id.reg_phone, "13911112222");
        login.findViewById(R.id.register).performClick();
        waitFor("register finished", login::isFinishing);
        JSONObject answer = api("/appLogin?phoneNum=13911112222&psw=secret9");
        assertEquals(0, answer.getIntValue("code"));
        JSONObject user = answer.getJSONObject("data");
        assertEquals(user.getIntValue("id"), SPUtils.getUid(context));
        assertEquals(user.getString("sekugou"), SPUtils.getToken(context));
        assertEquals("阿新", SPUtils.getNickName(context));
        assertEquals("13911112222", SPUtils.getPhone(context));
        // The server's stored avatar path shows that the picture was uploaded.
        assertTrue(user.getString("uheader").contains("/upload/"));
    }
}
