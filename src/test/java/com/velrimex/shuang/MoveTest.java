/*
 * Checks the video and music tab, tagged "move", against the test server. The tab's list must
 * match the server's first page, and tapping a row's favourite button must store that item on the
 * server. The reply's toast still has to appear after the screen is destroyed, and with no account
 * the tap opens login instead. The screens of stored videos and music must list exactly what was
 * stored. Rows are reached through row, which waits for layout, and the store endpoints are called
 * with the token and id that auth puts into a query string.
 */
package com.velrimex.shuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.velrimex.shuang.adapter.MusicAdapter;
import com.velrimex.shuang.network.Bean.MoveBean;
import com.velrimex.shuang.network.Bean.MusicBean;
import com.velrimex.shuang.network.Bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MoveTest extends AppTestBase {

    /**
     * The video list and the music list share one ListView; switching lists swaps its adapter, so
     * the test keeps a single reference.
     */
    private static ListView videoList(MainActivity main) {
        View tab = AccountTest.tab(main, "move");
        return (ListView) tab.findViewById(R.id.newslist);
    }

    /** The on-screen row at the position, once the list has laid it out. */
    private static View row(ListView list, int position) {
        // getChildAt indexes only the laid-out children, so the adapter position is shifted by the
        // first visible position to reach the right view.
        waitFor("row " + position, () -> list.getChildCount() > position);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String auth(User user) {
        // This builds the query part with the user's sekugou token and id, which the store and
        // stored-list endpoints take.
        return "sekugou=" + user.sekugou + "&userId=" + user.id;
    }

    @Test
    public void videoAndMusicListsFavouriteOnServer() throws Exception {
        User user = signIn();
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.main_video).performClick();
        ListView list = videoList(main);
        // The server's first page is fetched directly so the adapter's items can be compared with
        // it.
        JSONArray moves = api("/getMoveList?page_no=1").getJSONArray("data");
        waitFor("videos", () -> list.getAdapter() != null && list.getAdapter().getCount() == moves.size());
        MoveBean move = (MoveBean) list.getAdapter().getItem(1);
        assertEquals(moves.getJSONObject(1).getString("title"), move.title);
        // The second item is favourited rather than the first, so a stored id equal to move.id
        // shows the click used its own row's item.
        row(list, 1).findViewById(R.id.shoucang).performClick();
        waitFor("video stored", () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray stored = api("/getStoreMoveList?" + auth(user)).getJSONArray("data");
        assertEquals(1, stored.size());
        assertEquals(move.id, stored.getJSONObject(0).getIntValue("id"));

        // The reset is needed because the music favourite shows the same toast text; without it,
        // the wait below would pass at once on the earlier toast.
        ShadowToast.reset();
        AccountTest.tab(main, "move").findViewById(R.id.main_music).performClick();
        JSONArray musics = api("/getMusicList?page_no=1").getJSONArray("data");
        // The instanceof test keeps the wait from passing on the video adapter while it is still
        // attached, since its count could happen to equal the music page's size.
        waitFor("music", () -> list.getAdapter() instanceof MusicAdapter && list.getAdapter().getCount() == musics.size());
        MusicBean music = (MusicBean) list.getAdapter().getItem(1);
        assertEquals(musics.getJSONObject(1).getString("title"), music.title);
        row(list, 1).findViewById(R.id.shoucang).performClick();
        waitFor("music stored", () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        stored = api("/getStoreMusicList?" + auth(user)).getJSONArray("data");
        assertEquals(1, stored.size());
        assertEquals(music.id, stored.getJSONObject(0).getIntValue("id"));
    }

    @Test
    public void favouriteReplyAfterLeavingStillShows() throws Exception {
        signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("type", R.id.main_video)).setup();
        ListView list = videoList(main.get());
        row(list, 0).findViewById(R.id.shoucang).performClick();
        // The activity is destroyed right after the click, so the server's reply arrives for a
        // screen that no longer exists.
        main.pause().stop().destroy(); // the screen is gone before the reply comes
        // First the background request finishes, then idling runs the reply's callback that was
        // posted to the main looper.
        waitForBackground();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteWithoutAccountOpensLogin() {
        // No signIn happens here, so the tab opens with no account.
        MainActivity main = AccountTest.mainOn(R.id.main_video);
        View shoucang = row(videoList(main), 0).findViewById(R.id.shoucang);
        // The reset comes before the click, so the null check below proves the click itself showed
        // no toast.
        ShadowToast.reset();
        shoucang.performClick();
        next(main, LoginActivity.class);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myVideosAndMusicListExactlyTheFavourites() throws Exception {
        User user = signIn();
        // Videos 3 and 1 are stored through the API in that order. The expected titles link id 3
        // to the page's third entry and id 1 to its first, and the test expects 3 listed ahead of
        // 1.
        api("/storeMove?moveId=3&" + auth(user));
        api("/storeMove?moveId=1&" + auth(user));
        api("/storeMusic?musicId=2&" + auth(user));
        JSONArray moves = api("/getMoveList?page_no=1").getJSONArray("data");
        JSONArray musics = api("/getMusicList?page_no=1").getJSONArray("data");

        ListView shipin = (ListView) launch(ShipinActivity.class, new Intent()).findViewById(R.id.newslist);
        waitFor("my videos", () -> shipin.getAdapter() != null);
        assertEquals(2, shipin.getAdapter().getCount());
        assertEquals(moves.getJSONObject(2).getString("title"), ((MoveBean) shipin.getAdapter().getItem(0)).title);
        assertEquals(moves.getJSONObject(0).getString("title"), ((MoveBean) shipin.getAdapter().getItem(1)).title);

        ListView yinyue = (ListView) launch(YInyueActivity.class, new Intent()).findViewById(R.id.newslist);
        waitFor("my music", () -> yinyue.getAdapter() != null);
        assertEquals(1, yinyue.getAdapter().getCount());
        assertEquals(musics.getJSONObject(1).getString("title"), ((MusicBean) yinyue.getAdapter().getItem(0)).title);
        // The stored music id 2 belongs to the page's second entry, whose title is compared just
        // above.
        assertTrue(((MusicBean) yinyue.getAdapter().getItem(0)).id == 2);
    }
}
