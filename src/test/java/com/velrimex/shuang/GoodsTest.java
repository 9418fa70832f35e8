/*
 * Robolectric tests for the goods screens: the 福利 list, the category screen with its
 * HorizontalListView of classes, the search start screen with its FlowLayout of history words, and
 * search results. A row is checked by building it through the adapter's getView and comparing its
 * title with the server's data. A tapped goods row must start an ACTION_VIEW intent for the
 * expected link. Started intents are taken one at a time, so steps keep their order.
 */
package com.velrimex.shuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velrimex.shuang.utils.SPUtils;
import com.velrimex.shuang.view.HorizontalListView;
import com.velrimex.shuang.view.flowlayout.FlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J13 福利 goods, J17 goods by category, J18 search start, J19 search results. */
public class GoodsTest extends AppTestBase {

    /**
     * Builds row p fresh from the adapter with no convertView, so it shows the adapter's current
     * data even when the ListView has not laid that row out.
     */
    private static View row(ListView list, int p) {
        return list.getAdapter().getView(p, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows exactly the server's rows (by the given title field). */
    private static void waitForRows(ListView list, JSONArray goods, String titleKey) {
        // Keeps polling until the count and every title match, so a stale or partial list keeps it
        // waiting until waitFor times out.
        waitFor("rows " + goods, () -> {
            ListAdapter a = list.getAdapter();
            if (a == null || a.getCount() != goods.size()) {
                return false;
            }
            for (int i = 0; i < goods.size(); i++) {
                if (!text(row(list, i), R.id.title).equals(goods.getJSONObject(i).getString(titleKey))) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * The next started activity must be an ACTION_VIEW for exactly this URL; reading it takes it
     * off the queue.
     */
    private static Intent view(Activity from, String url) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        return intent;
    }

    @Test
    public void fuliListsServerGoodsWithCouponPriceAndOpensCoupon() throws Exception {
        signIn();
        JSONArray fuli = api("/getFuli?sekugou=" + SPUtils.getToken(context) + "&userId=" + SPUtils.getUid(context)).getJSONArray("data");
        // The second row is examined, so at least two goods are required.
        assertTrue(fuli.size() > 1);
        FuliActivity act = launch(FuliActivity.class, new Intent());
        ListView list = act.findViewById(R.id.newslist);
        waitForRows(list, fuli, "pname");

        View second = row(list, 1);
        assertEquals("券后价¥17.0", text(second, R.id.money)); // 25.00 - 8
        // The copy button opens the coupon link of its own row.
        second.findViewById(R.id.copy_code).performClick();
        view(act, fuli.getJSONObject(1).getString("couponUrl"));
    }

    @Test
    public void categoriesShowTheirGoodsAndRowsOpenTheirOwnLink() throws Exception {
        // MainActivityold must be a launcher entry, found by querying MAIN/LAUNCHER activities of
        // this package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<String> entries = new ArrayList<>();
        for (ResolveInfo r : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            entries.add(r.activityInfo.name);
        }
        assertTrue(entries.toString(), entries.contains(MainActivityold.class.getName()));

        JSONArray classes = api("/getClassesByUr?url=tester").getJSONArray("data");
        MainActivityold act = launch(MainActivityold.class, new Intent());
        HorizontalListView classList = act.findViewById(R.id.class_list);
        ListView list = act.findViewById(R.id.newslist);
        // On start, the screen shows the goods of the first class.
        waitForRows(list, api("/getPrs?fid=" + classes.getJSONObject(0).getString("id") + "&page_no=1").getJSONArray("data"), "pname");
        // HorizontalListView creates one child per class.
        assertEquals(classes.size(), classList.getChildCount());
        assertEquals(classes.getJSONObject(1).getString("className"), text(classList.getChildAt(1), R.id.classname));

        // An item click on the second class loads its goods and moves the line indicator to that
        // class.
        classList.performItemClick(classList.getChildAt(1), 1, 1);
        JSONArray goods = api("/getPrs?fid=" + classes.getJSONObject(1).getString("id") + "&page_no=1").getJSONArray("data");
        waitForRows(list, goods, "pname");
        assertEquals(View.VISIBLE, classList.getChildAt(1).findViewById(R.id.line).getVisibility());
        assertEquals(View.INVISIBLE, classList.getChildAt(0).findViewById(R.id.line).getVisibility());

        // A row that has a coupon opens its couponUrl.
        list.performItemClick(row(list, 1), 1, 1);
        view(act, goods.getJSONObject(1).getString("couponUrl"));
        act.goodsAdapter.getItem(0).couponUrl = ""; // a goods without coupon opens its item link
        list.performItemClick(row(list, 0), 0, 0);
        view(act, goods.getJSONObject(0).getString("clickUrl"));

        act.findViewById(R.id.search).performClick();
        next(act, SearchStartActivity.class);
    }

    @Test
    public void searchStartShowsHistoryAndSearchesByTagKeyboardOrButton() {
        // History is seeded before launch, and the tags show the words in stored order.
        SPUtils.setHistoryKeyWords(context, Arrays.asList("纯棉", "耳机"));
        SearchStartActivity act = launch(SearchStartActivity.class, new Intent());
        FlowLayout tags = act.findViewById(R.id.tags);
        assertEquals(2, tags.getChildCount());
        assertEquals("耳机", ((TextView) tags.getChildAt(1)).getText().toString());
        tags.getChildAt(1).performClick();
        assertEquals("耳机", next(act, SearchActivity.class).getStringExtra("searchWords"));

        act = launch(SearchStartActivity.class, new Intent());
        // With the field empty, this button only toasts and starts nothing.
        act.findViewById(R.id.back).performClick();
        assertEquals("请输入您要搜索的关键词", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(act).getNextStartedActivity() == null);

        EditText field = act.findViewById(R.id.search_words);
        shadowOf(act).setCurrentFocus(field); // the field a user types in has focus
        field.setText("数据线");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new word goes to the front of the history, ahead of the seeded words, and the screen
        // finishes after starting the search.
        assertEquals(Arrays.asList("数据线", "纯棉", "耳机"), SPUtils.getHistoryKeyWords(context));
        assertEquals("数据线", next(act, SearchActivity.class).getStringExtra("searchWords"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void searchShowsMatchingGoodsSavesNewWordAndOpensCoupon() throws Exception {
        SearchActivity act = launch(SearchActivity.class, new Intent().putExtra("searchWords", "纯棉"));
        ListView list = act.findViewById(R.id.newslist);
        // Expected results come straight from the server's search endpoint, and the test needs
        // exactly two.
        JSONArray found = api("/searchPrs?keyWords=%E7%BA%AF%E6%A3%89&page_no=1").getJSONArray("data");
        assertEquals(2, found.size());
        // Search rows are matched on the "title" key, not on "pname" as in the other lists.
        waitForRows(list, found, "title");

        EditText field = act.findViewById(R.id.search_words);
        shadowOf(act).setCurrentFocus(field); // the field a user types in has focus
        field.setText("保温");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The word is saved to the front of the history at once, before any result arrives.
        assertEquals("保温", SPUtils.getHistoryKeyWords(context).get(0));
        waitForBackground(); // the new results are in, not yet shown: a tap opens the row shown
        // Row 0 still belongs to the first search, so the tap opens that result's link.
        list.performItemClick(row(list, 0), 0, 0);
        // The app opens coupon_share_url with "http:" put in front.
        view(act, "http:" + found.getJSONObject(0).getString("coupon_share_url"));
        found = api("/searchPrs?keyWords=%E4%BF%9D%E6%B8%A9&page_no=1").getJSONArray("data");
        assertEquals(1, found.size());
        // The list shows the single new result only after the looper runs, and tapping it then
        // opens that result's own link.
        waitForRows(list, found, "title");

        list.performItemClick(row(list, 0), 0, 0);
        view(act, "http:" + found.getJSONObject(0).getString("coupon_share_url"));
    }
}
