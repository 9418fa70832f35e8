/*
 * Fetches the goods list for the stored uid and token as soon as the screen is created, and shows
 * it in a ListView through GoodsAdapter. The request runs on AsyncTask's thread pool. The
 * background step writes goodsBeans and onPostExecute reads it on the main thread, so the list is
 * bound only after the response arrives. A failure leaves the list empty with no message.
 */
package com.velrimex.shuang;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.velrimex.shuang.adapter.GoodsAdapter;
import com.velrimex.shuang.network.Bean.GoodsBean;
import com.velrimex.shuang.network.GetFuli;
import com.velrimex.shuang.network.util.PiggyResponse;
import com.velrimex.shuang.network.util.Server;
import com.velrimex.shuang.utils.SPUtils;

import java.util.List;

/**
 * Lists the 福利 goods fetched with the stored token and uid.
 */
public class FuliActivity extends AppCompatActivity {
    ListView newsList;
    GoodsAdapter goodsAdapter;
    List<GoodsBean> goodsBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuli);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FuliActivity.this.finish();
            }
        });
        newsList = findViewById(R.id.newslist);
        int uid = SPUtils.getUid(this);
        String token = SPUtils.getToken(this);
        // No login check is made here; the stored values are sent as they are.
        getFuliList(token, uid);
    }

    private void getFuliList(final String sekugou, final int userId) {
        Server server = new Server(null, "loading") {
            @Override
            protected Integer doInBackground(String... strings) {
                GetFuli getFuli = new GetFuli();
                try {
                    PiggyResponse response = getFuli.request(sekugou, userId);
                    goodsBeans = getFuli.getGoodsList(response.RespBody);
                    // The RespCode of the response decides success here, not a JSON "code" field;
                    // an exception from request or getGoodsList lands in the catch and returns -1.
                    return response.RespCode;
                } catch (Exception ex) {
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // Needs both a 0 code and a non-null list; otherwise nothing is shown and no toast
                // appears.
                if (integer == 0 && goodsBeans != null) {
                    goodsAdapter = new GoodsAdapter(FuliActivity.this, goodsBeans);
                    newsList.setAdapter(goodsAdapter);
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
