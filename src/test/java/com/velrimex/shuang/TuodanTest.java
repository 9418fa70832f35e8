/*
 * Tests the 脱单 tab, opened with the find_insurance button, and the screen listing a user's notes,
 * all against the test server. Drawing with the first sex option must show the server's only note
 * of sex 1 and record it in the user's drawn list. Putting a note needs a picture, text and a
 * weixin, checked in that order, and stores them with the chosen sex. With no note left, or with
 * the uid cleared, drawing is refused or sends the user to login. MyZhitiaoActivity shows drawn
 * and put notes in one ListView whose adapter is swapped. Only drawn notes can have their weixin
 * copied to the clipboard.
 */
package com.velrimex.shuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrimex.shuang.network.Bean.User;
import com.velrimex.shuang.network.Bean.ZhitiaoBean;
import com.velrimex.shuang.network.SendZhitiao;
import com.velrimex.shuang.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** J8 the 脱单 tab (draw, put, 我的纸条) and J9 MyZhitiaoActivity. */
public class TuodanTest extends AppTestBase {

    /**
     * After the tab click, idling commits the fragment transaction so its views can be found.
     */
    private MainActivity openTab() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.find_insurance).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * This builds a full query string, starting with "?", from the user's sekugou token and id.
     */
    private String q(User u) {
        return "?sekugou=" + u.sekugou + "&userId=" + u.id;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void pickPicture(MainActivity main) {
        main.findViewById(R.id.set_pic).performClick();
        // The picker is started as a plain intent, and receiveResult hands back the content URI on
        // the main activity.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Only three bytes are served for the URI, yet the flow below still expects the put to
        // succeed and the server to record a non-empty pic.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void drawShowsNoteOfChosenSexPutStoresNoteAndMyNotesOpens() throws Exception {
        User user = signIn();
        MainActivity main = openTab();

        ((RadioButton) main.findViewById(R.id.get_he)).setChecked(true);
        main.findViewById(R.id.get_zhitiao).performClick();
        waitFor("drawn note", () -> main.findViewById(R.id.zhitiao_show).getVisibility() == View.VISIBLE);
        // The seed's only note of sex 1 (他).
        assertEquals("爱打篮球，周末常去爬山。", text(main, R.id.zhitiao_txt));
        assertEquals("lanqiu_02", text(main, R.id.zhitiao_weixin));
        // Drawing also adds the note to the user's drawn list on the server, and this is the
        // list's one entry.
        JSONArray drawn = api("/getZhitiaoList" + q(user)).getJSONArray("data");
        assertEquals(1, drawn.size());
        assertEquals(1, drawn.getJSONObject(0).getIntValue("sex"));

        pickPicture(main);
        ((EditText) main.findViewById(R.id.set_txt)).setText("周末一起骑车");
        ((EditText) main.findViewById(R.id.set_weixin)).setText("qiche_88");
        ((RadioButton) main.findViewById(R.id.set_he)).setChecked(true);
        main.findViewById(R.id.set_zhitiao).performClick();
        waitToast("放入成功");
        // A successful put empties the text field.
        assertEquals("", text(main, R.id.set_txt));
        JSONArray mine = api("/getMyZhitiaoList" + q(user)).getJSONArray("data");
        assertEquals(1, mine.size());
        JSONObject put = mine.getJSONObject(0);
        assertEquals("周末一起骑车", put.getString("txt"));
        assertEquals("qiche_88", put.getString("weixin"));
        // The set_he option stores the note with sex 1.
        assertEquals(1, put.getIntValue("sex"));
        assertTrue(put.getString("pic").length() > 0);

        main.findViewById(R.id.my_zhitiao).performClick();
        next(main, MyZhitiaoActivity.class);
    }

    @Test
    public void noNoteLeftEmptyFieldsAndNoLoginAreRefused() throws Exception {
        User user = signIn();
        // Drawing through the API first uses up the only note of sex 1. The tab's draw then
        // receives the out-of-range message, and the note card stays hidden.
        api("/getZhitiao" + q(user) + "&sex=1"); // the only note of sex 1 is drawn
        MainActivity main = openTab();

        ((RadioButton) main.findViewById(R.id.get_he)).setChecked(true);
        main.findViewById(R.id.get_zhitiao).performClick();
        waitToast("请求数据超出范围");
        assertEquals(View.GONE, main.findViewById(R.id.zhitiao_show).getVisibility());

        // Each click fails on the first missing input: the picture, then the text, then the
        // weixin.
        main.findViewById(R.id.set_zhitiao).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        pickPicture(main);
        ((EditText) main.findViewById(R.id.set_weixin)).setText("wx_1");
        main.findViewById(R.id.set_zhitiao).performClick();
        assertEquals("请输入纸条内容", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.set_txt)).setText("你好");
        ((EditText) main.findViewById(R.id.set_weixin)).setText("");
        main.findViewById(R.id.set_zhitiao).performClick();
        assertEquals("请输入微信号", ShadowToast.getTextOfLatestToast());
        // After idling, the server must still hold no put notes, since every attempt was refused.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, api("/getMyZhitiaoList" + q(user)).getJSONArray("data").size());

        // Setting the uid to 0 makes the tab treat the user as signed out, so drawing opens login.
        SPUtils.setUid(context, 0);
        main.findViewById(R.id.get_zhitiao).performClick();
        next(main, LoginActivity.class);
    }

    @Test
    public void myNotesListsDrawnAndPutNotesAndCopiesWeixin() throws Exception {
        User user = signIn();
        // A note of sex 0 is drawn through the API, and its weixin is kept to compare with the
        // drawn list.
        String weixin = api("/getZhitiao" + q(user) + "&sex=0").getJSONObject("data").getString("weixin");
        File pic = File.createTempFile("note", ".png");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        // A note is put directly through SendZhitiao with sex 0 and weixin "my_wx", so the put
        // list has one known entry.
        new SendZhitiao().request(pic, "我放的纸条", "" + user.id, user.sekugou, 0, "my_wx");

        MyZhitiaoActivity activity = launch(MyZhitiaoActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.newslist);
        waitFor("drawn list", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The row is bound through getView directly, so the test does not depend on the list's
        // layout.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(weixin, ((TextView) row.findViewById(R.id.weixin)).getText().toString());
        // A drawn note of sex 0 shows this label in front of its weixin.
        assertEquals("她留的微信：", ((TextView) row.findViewById(R.id.tahaista)).getText().toString());
        // The copy button puts the weixin on the clipboard and confirms with a toast.
        row.findViewById(R.id.fuzhi).performClick();
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        assertEquals(weixin, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制微信", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.main_move).performClick();
        // The put list uses the same ListView. Waiting for "my_wx" in the first item shows its
        // adapter now holds the put notes.
        waitFor("put list", () -> "my_wx".equals(((ZhitiaoBean) list.getAdapter().getItem(0)).weixin));
        assertEquals(1, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("我放的纸条", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // Rows of one's own notes hide the copy button.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.fuzhi).getVisibility());
    }
}
