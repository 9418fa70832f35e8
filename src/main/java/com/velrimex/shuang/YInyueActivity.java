/*
 * Shows a list of store music items. onCreate reads the saved uid and token and starts a
 * background request whose result fills the ListView. The request runs as a Server task on the
 * thread pool: doInBackground fetches and parses the list, and onPostExecute attaches it on the UI
 * thread. The back view just finishes the activity.
 */
package com.velrimex.shuang;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.velrimex.shuang.adapter.StoreMusicAdapter;
import com.velrimex.shuang.network.Bean.MusicBean;
import com.velrimex.shuang.network.GetStoreMusicList;
import com.velrimex.shuang.network.util.PiggyResponse;
import com.velrimex.shuang.network.util.Server;
import com.velrimex.shuang.utils.SPUtils;

import java.util.List;

public class YInyueActivity extends AppCompatActivity {
    ListView newsList;
    /**
     * When pageNo is 1, onPostExecute builds a new adapter; any other value passes the data to the
     * existing adapter through setData.
     */
    int pageNo = 1;
    List<MusicBean> musicBeans;
    StoreMusicAdapter musicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinyue);

        View view = findViewById(R.id.back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        newsList = findViewById(R.id.newslist);
        // The uid and token come from SPUtils and are passed unchanged to the request.
        int uid = SPUtils.getUid(YInyueActivity.this);
        String token =SPUtils.getToken(YInyueActivity.this);
        getYinyueList(token,uid);

    }
    private void getYinyueList(final String token, final int uid){
        Server server = new Server(null, "loading"){
            @Override
            protected Integer doInBackground(String... strings) {
                Integer nRet;
                GetStoreMusicList getStoreMusicList = new GetStoreMusicList();

                try {
                    // Runs off the UI thread; the parsed list is stored in musicBeans so that
                    // onPostExecute can read it.
                    PiggyResponse response = getStoreMusicList.request(token,uid);
                    musicBeans = getStoreMusicList.getMusicList(response.RespBody);
                    nRet = response.RespCode;
                }catch (Exception e){
                    // Any exception, whether from the request or from parsing, becomes -1, which
                    // onPostExecute treats as failure.
                    nRet = -1;
                }
                return nRet;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Only response code 0 with a parsed list updates the view; other results leave
                // the list as it was.
                if ((result == 0) && (musicBeans != null)){
                    if (pageNo ==1 ) {
                        musicAdapter = new StoreMusicAdapter(YInyueActivity.this, musicBeans);
                        newsList.setAdapter(musicAdapter);
                    } else {
                        musicAdapter.setData(musicBeans);
                    }
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
