/*
 * Shows one ShenpBean passed in the "bean" extra, its picture loaded with Glide and its text,
 * above a list of PinglunBean fetched for the bean's id, and lets a signed-in user post new text
 * for it. Both network calls are anonymous Server tasks: doInBackground runs the request off the
 * main thread and stores the parsed list in the shared pinglunBeans field, and onPostExecute reads
 * it back on the main thread. A successful send sets pageNo to 2, refetches the list and clears
 * the input. A user whose stored uid is not positive is sent to LoginActivity instead.
 */
package com.velrimex.shuang;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velrimex.shuang.adapter.PinglunAdapter;
import com.velrimex.shuang.network.Bean.PinglunBean;
import com.velrimex.shuang.network.Bean.ShenpBean;
import com.velrimex.shuang.network.GetPinglunList;
import com.velrimex.shuang.network.SetPinglun;
import com.velrimex.shuang.network.util.PiggyResponse;
import com.velrimex.shuang.network.util.ResultCode;
import com.velrimex.shuang.network.util.Server;
import com.velrimex.shuang.utils.SPUtils;
import com.velrimex.shuang.view.MyListView;
import com.velrimex.shuang.view.ShuangToast;

import java.util.List;

public class PinglunActivity extends AppCompatActivity {
    MyListView newsList;
    PinglunAdapter pinglunAdapter;
    /**
     * Written by both tasks on a worker thread and read in onPostExecute; a send also fills it
     * from the send reply, and the refetch that follows then overwrites it.
     */
    List<PinglunBean> pinglunBeans;
    TextView text;
    EditText ping_words;
    ImageView image;
    TextView send;
    /**
     * Stays 1 until a send succeeds; setSend then sets it to 2, and it is never reset here.
     */
    int pageNo = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglun);
        View view = findViewById(R.id.back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PinglunActivity.this.finish();
            }
        });
        newsList = findViewById(R.id.newslist);
        text = findViewById(R.id.text);
        image = findViewById(R.id.image);
        send = findViewById(R.id.send);
        ping_words = findViewById(R.id.ping_words);
        Intent intent = getIntent();
        // Final so the listeners below can capture it; its id keys both the list fetch and every
        // send.
        final ShenpBean bean = (ShenpBean) intent.getSerializableExtra("bean");
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PinglunActivity.this, ImageLookActivity.class);
                intent.putExtra("picurl", bean.picUrl);
                PinglunActivity.this.startActivity(intent);
            }
        });
        Glide.with(this).load(bean.picUrl).into(image);
        text.setText(bean.text);
        // This first fetch runs with pageNo 1, so its reply builds the adapter.
        getPinglunList(bean.id);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nickName = SPUtils.getNickName(PinglunActivity.this);
                String uHeader = SPUtils.getuHeadder(PinglunActivity.this);
                int uid = SPUtils.getUid(PinglunActivity.this);
                String token = SPUtils.getToken(PinglunActivity.this);
                // A uid above zero counts as signed in; zero or a negative uid opens LoginActivity
                // and sends nothing.
                if (uid > 0) {
                    // isEmpty only rejects zero-length text, so input made only of spaces is still
                    // sent.
                    if (TextUtils.isEmpty(ping_words.getText().toString())) {
                        ShuangToast.makeText(PinglunActivity.this, "请输入您的神评内容！", "", Toast.LENGTH_LONG);
                    } else {
                        setSend(bean.id, ping_words.getText().toString(), uid, uHeader, nickName, token);
                    }
                } else {
                    Intent intent = new Intent(PinglunActivity.this, LoginActivity.class);
                    PinglunActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches the list for the given id on the thread pool; only RespCode 0 with a parsed list
     * changes the view, any other code, including -1 from an exception, leaves it unchanged with
     * no message.
     */
    private void getPinglunList(final int id) {
        Server server = new Server(null, "loading") {
            @Override
            protected Integer doInBackground(String... strings) {
                GetPinglunList getPinglunList = new GetPinglunList();
                try {
                    PiggyResponse response = getPinglunList.request(id);
                    pinglunBeans = getPinglunList.getPinglunList(response.RespBody);
                    return response.RespCode;
                } catch (Exception ex) {
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // The boxed result is unboxed here; 0 is the only success code.
                if (integer == 0) {
                    if (pinglunBeans != null) {
                        // pageNo 1, or no adapter yet, creates a new adapter; otherwise the list
                        // goes to the existing adapter's setData.
                        if (pageNo == 1 || pinglunAdapter == null) {
                            pinglunAdapter = new PinglunAdapter(PinglunActivity.this, pinglunBeans);
                            newsList.setAdapter(pinglunAdapter);
                        } else {
                            pinglunAdapter.setData(pinglunBeans);
                        }
                    }
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets tasks run side by side rather than one after another, so a
        // fetch and a send can overlap.
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts the text for pid along with the user's uid, header, name and the stored token; on
     * RespCode 0 the list is reloaded, otherwise ResultCode's message for the code is shown as a
     * toast.
     */
    private void setSend(final int pid, final String text, final int uid, final String uHeader, final String uName, final String sekugou) {
        Server server = new Server(null, "loading") {
            @Override
            protected Integer doInBackground(String... strings) {
                SetPinglun setPinglun = new SetPinglun();
                try {
                    PiggyResponse response = setPinglun.request(pid, text, uid, uHeader, uName, sekugou);
                    pinglunBeans = setPinglun.getPinglunList(response.RespBody);
                    return response.RespCode;
                } catch (Exception ex) {
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                if (integer == 0) {
                    // Example: the first load runs with pageNo 1 and builds a new adapter; after a
                    // send pageNo is 2, so the refetch hands its list to setData on that adapter.
                    pageNo = 2;
                    getPinglunList(pid);
                    // Cleared only on success, so text from a failed send stays in the field.
                    ping_words.setText("");
                } else {
                    ShuangToast.makeText(PinglunActivity.this, ResultCode.getResultMessage(integer), "", Toast.LENGTH_LONG);
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
