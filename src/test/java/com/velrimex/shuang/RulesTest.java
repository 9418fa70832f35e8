/*
 * Checks rules that need no server, under the Robolectric runner alone with the application
 * context. It covers the search history and like lists kept by SPUtils, Utils' number formats at
 * their thresholds, and the price and coupon fields that the goods and search adapters bind into a
 * row. It also checks ResultCode's messages for a known code and an unknown one. The adapter
 * checks bind a row twice, the second time reusing the first view, so leftover coupon state would
 * show up.
 */
package com.velrimex.shuang;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrimex.shuang.adapter.GoodsAdapter;
import com.velrimex.shuang.adapter.SearchGoodsAdapter;
import com.velrimex.shuang.network.Bean.GoodsBean;
import com.velrimex.shuang.network.Bean.SearchGoodsBean;
import com.velrimex.shuang.network.util.ResultCode;
import com.velrimex.shuang.utils.SPUtils;
import com.velrimex.shuang.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules under J5, J13, J17–J19: stored history and likes, number formats, coupon prices, result messages. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void historyKeepsTwentyDropsEmptyPiecesAndLikesRoundTrip() {
        // With nothing stored, the history reads back as an empty list rather than null.
        assertEquals(Collections.emptyList(), SPUtils.getHistoryKeyWords(context));
        List<String> words = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            // Twenty-two words go in with index 1 empty: more than the twenty kept, with a blank
            // entry inside the kept range.
            words.add(i == 1 ? "" : "k" + i);
        }
        SPUtils.setHistoryKeyWords(context, words);
        List<String> stored = SPUtils.getHistoryKeyWords(context);
        assertEquals(19, stored.size()); // k0, k2..k19: from the 21st on cut, the empty one dropped
        assertEquals("k0", stored.get(0));
        assertEquals("k19", stored.get(18));

        // Likes are stored as id strings and read back in the same order.
        SPUtils.setZan(context, Arrays.asList("3", "7"));
        assertEquals(Arrays.asList("3", "7"), SPUtils.getZan(context));
    }

    @Test
    public void numberFormatsAtTheirEdges() {
        // Exactly 10000 is still printed plainly, so the "w" form starts only above 10000; 25000 /
        // 10000 gives 2.5w.
        assertEquals("10000", Utils.double2String(10000));
        assertEquals("2.5w", Utils.double2String(25000));
        // 12510 / 10000 = 1.251, which is 1.3 at one decimal.
        assertEquals("1.3w", Utils.double2String(12510)); // rounded once, not twice
        // 9999.9 is below the threshold and prints as 9999, not rounded up to 10000.
        assertEquals("9999", Utils.double2String(9999.9));
        assertEquals("1.0", Utils.double2Str(1));
        // double2Str keeps one decimal and groups thousands with commas; double2point rounds 1.236
        // to 1.24, compared with zero tolerance.
        assertEquals("1,234.5", Utils.double2Str(1234.5));
        assertEquals(1.24, Utils.double2point(1.236), 0);
    }

    /**
     * getView is called for position 0 with a throwaway parent. Passing the earlier row as the
     * recycled view exercises the reuse path.
     */
    private static View bind(android.widget.BaseAdapter adapter, View recycled, Context context) {
        return adapter.getView(0, recycled, new FrameLayout(context));
    }

    private static void assertRow(View row, String money, String code, int copyVisibility) {
        assertEquals(money, ((TextView) row.findViewById(R.id.money)).getText().toString());
        assertEquals(code, ((TextView) row.findViewById(R.id.code_name)).getText().toString());
        assertEquals(copyVisibility, row.findViewById(R.id.copy_code).getVisibility());
    }

    @Test
    public void couponPriceOrNoCouponInGoodsAndSearchRows() {
        GoodsBean g = new GoodsBean();
        g.price = "19.90";
        g.couponDenomination = "5";
        View row = bind(new GoodsAdapter(context, Arrays.asList(g)), null, context);
        // 19.90 minus the 5 coupon gives 14.9, and the copy button shows.
        assertRow(row, "券后价¥14.9", "优惠券：5", View.VISIBLE);
        // An empty denomination counts as no coupon for goods rows.
        g.couponDenomination = "";
        // a recycled row shows this item's price, not the last item's after-coupon price
        assertRow(bind(new GoodsAdapter(context, Arrays.asList(g)), row, context), "¥19.90", "优惠券：无", View.INVISIBLE);

        SearchGoodsBean s = new SearchGoodsBean();
        s.zk_final_price = "39.00";
        s.coupon_amount = "10";
        row = bind(new SearchGoodsAdapter(context, Arrays.asList(s)), null, context);
        // 39.00 minus 10 gives 29.0. For search rows, a null coupon_amount is the no-coupon case
        // checked next.
        assertRow(row, "券后价¥29.0", "优惠券：10", View.VISIBLE);
        s.coupon_amount = null;
        assertRow(bind(new SearchGoodsAdapter(context, Arrays.asList(s)), row, context), "¥39.00", "优惠券：无", View.INVISIBLE);
    }

    @Test
    public void resultMessageForKnownAndUnknownCodes() {
        assertEquals("密码错误", ResultCode.getResultMessage(ResultCode.result_psw_error));
        // 99 is not a known code and falls back to the general message.
        assertEquals("网络错误", ResultCode.getResultMessage(99));
    }
}
