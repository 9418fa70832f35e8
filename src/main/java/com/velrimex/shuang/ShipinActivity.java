/*
 * Fetches a list of MoveBean for the stored user, passing the token and uid from SPUtils to
 * GetStoreMoveList, and shows it with StoreMoveAdapter; the view with id back closes the screen.
 * The request runs as a Server task on the thread pool, storing its parsed list in the moveBeans
 * field for onPostExecute to read on the main thread.
 */
package com.velrimex.shuang;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.velrimex.shuang.adapter.StoreMoveAdapter;
import com.velrimex.shuang.network.Bean.MoveBean;
import com.velrimex.shuang.network.GetStoreMoveList;
import com.velrimex.shuang.network.util.PiggyResponse;
import com.velrimex.shuang.network.util.Server;
import com.velrimex.shuang.utils.SPUtils;

import java.util.List;

public class ShipinActivity extends AppCompatActivity {
    ListView newsList;
    StoreMoveAdapter moveAdapter;
    List<MoveBean> moveBeans;
    /**
     * Never changed here, so every accepted reply builds a new adapter and the setData branch does
     * not run.
     */
    int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipin);
        View view = findViewById(R.id.back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShipinActivity.this.finish();
            }
        });
        newsList = findViewById(R.id.newslist);
        int uid = SPUtils.getUid(ShipinActivity.this);
        String token = SPUtils.getToken(this);
        // Called whatever the stored uid is; no sign-in check happens on this screen.
        getMoveList(token, uid);
    }

    /**
     * Only RespCode 0 with a parsed list updates the view; any other code, including -1 from an
     * exception, leaves it empty with no message.
     */
    private void getMoveList(final String sekugou, final int userId) {
        Server server = new Server(null, "loading") {
            @Override
            protected Integer doInBackground(String... strings) {
                GetStoreMoveList getStoreMoveList = new GetStoreMoveList();
                try {
                    PiggyResponse response = getStoreMoveList.request(sekugou,userId);
                    moveBeans = getStoreMoveList.getMoveList(response.RespBody);
                    return response.RespCode;
                } catch (Exception ex) {
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                if (integer == 0) {
                    if (moveBeans != null) {
                        if (pageNo == 1) {
                            moveAdapter = new StoreMoveAdapter(ShipinActivity.this, moveBeans);
                            newsList.setAdapter(moveAdapter);
                        } else {
                            moveAdapter.setData(moveBeans);
                        }
                    }
                }
            }
        };
        // Runs on the thread pool rather than the default serial executor.
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
