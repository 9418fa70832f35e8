/*
 * Lists the stored user's items in two tabs chosen by a radio group: checking R.id.main_music
 * loads one list, R.id.main_move the other. onCheckedChanged passes the id to setData, which
 * starts the matching background loader. Each loader requests with the uid and token from SPUtils.
 * It binds a new ZhitiaoAdapter to newsList only if its tab is still checked when the result
 * arrives. The adapter calls copyWeixin back through the CopyWeixin interface to put a text on the
 * clipboard.
 */
package com.velrimex.shuang;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.velrimex.shuang.adapter.ZhitiaoAdapter;
import com.velrimex.shuang.network.Bean.ZhitiaoBean;
import com.velrimex.shuang.network.GetMyGetZhitiaoList;
import com.velrimex.shuang.network.GetMySetZhitiaoList;
import com.velrimex.shuang.network.util.PiggyResponse;
import com.velrimex.shuang.network.util.Server;
import com.velrimex.shuang.utils.SPUtils;
import com.velrimex.shuang.view.ShuangToast;

import java.util.List;

public class MyZhitiaoActivity extends AppCompatActivity implements  ZhitiaoAdapter.CopyWeixin, RadioGroup.OnCheckedChangeListener{
    private RadioGroup        group;
    ListView newsList;
    ZhitiaoAdapter zhitiaoAdapter;
    int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zhitiao);
        group = this.findViewById(R.id.main_downbar);
        group.setOnCheckedChangeListener(this);
        newsList =  findViewById(R.id.newslist);


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first load fetches the main_music list, which is displayed only if main_music is the
        // checked button when it returns.
        getMyGetList();
    }





    private void getMyGetList() {
        Server async = new Server(null,"loading") {
            // Each load keeps its own list, so the other tab's load can't swap it.
            List<ZhitiaoBean> zhitiaoBeans;

            @Override
            protected Integer doInBackground(String... urls) {
                Integer respCode = 0;
                GetMyGetZhitiaoList getMyGetZhitiaoList = new GetMyGetZhitiaoList();
                PiggyResponse response = null;
                try {
                    // Uid and token are read from SPUtils on the background thread for each load,
                    // so the latest stored values are used.
                    int uid = SPUtils.getUid(MyZhitiaoActivity.this);
                    String token = SPUtils.getToken(MyZhitiaoActivity.this);
                    response = getMyGetZhitiaoList.request(token,uid);
                    zhitiaoBeans = getMyGetZhitiaoList.getZhitiaoList(response.RespBody);
                    respCode = response.RespCode;

                } catch (Exception e) {
                    // 网络、数据错误返回非0
                    respCode = -1;
                }

                return respCode;
            }
            @Override
            protected void onPostExecute(Integer errorCode) {
                super.onPostExecute(errorCode);
                // Only code 0 can change the list. Server codes other than 0 and -1 from
                // exceptions leave whatever list is already shown.
                switch (errorCode) {
                    case 0:
                        // A null list keeps the adapter already shown. Otherwise a new adapter
                        // replaces it on every load.
                        // Shown only while its tab is still the checked one.
                        if(zhitiaoBeans!=null && group.getCheckedRadioButtonId() == R.id.main_music) {

                                zhitiaoAdapter = new ZhitiaoAdapter(MyZhitiaoActivity.this, zhitiaoBeans,MyZhitiaoActivity.this,false);
                                newsList.setAdapter(zhitiaoAdapter);

                        }
                        break;
                }
            }
        };
        // The thread pool executor lets both tabs' loads overlap, which is why each result checks
        // the checked button before binding.
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    /**
     * Like getMyGetList, each loader keeps its own list and shows it only under its own tab.
     */
    private void getMySetList() {
        Server async = new Server(null,"loading") {
            // Each load keeps its own list, so the other tab's load can't swap it.
            List<ZhitiaoBean> zhitiaoBeans;

            @Override
            protected Integer doInBackground(String... urls) {
                Integer respCode = 0;
                GetMySetZhitiaoList getMySetZhitiaoList = new GetMySetZhitiaoList();
                PiggyResponse response = null;
                try {
                    int uid = SPUtils.getUid(MyZhitiaoActivity.this);
                    String token = SPUtils.getToken(MyZhitiaoActivity.this);
                    response = getMySetZhitiaoList.request(token,uid);
                    zhitiaoBeans = getMySetZhitiaoList.getZhitiaoList(response.RespBody);
                    respCode = response.RespCode;

                } catch (Exception e) {
                    // 网络、数据错误返回非0
                    respCode = -1;
                }

                return respCode;
            }
            @Override
            protected void onPostExecute(Integer errorCode) {
                super.onPostExecute(errorCode);
                switch (errorCode) {
                    case 0:
                        if(zhitiaoBeans!=null && group.getCheckedRadioButtonId() == R.id.main_move) {

                            // The adapter gets true here and false in getMyGetList; that flag is
                            // the only difference between how the two tabs' rows are bound.
                            zhitiaoAdapter = new ZhitiaoAdapter(MyZhitiaoActivity.this, zhitiaoBeans,MyZhitiaoActivity.this,true);
                            newsList.setAdapter(zhitiaoAdapter);

                        }
                        break;
                }
            }
        };
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    /**
     * Called by the adapter. Replaces the primary clipboard content with the given text under the
     * label "simple text", then shows a toast.
     */
    @Override
    public void copyWeixin(String weixin) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text", weixin);
        cmb.setPrimaryClip(clipData);
        ShuangToast.makeText(this, "已复制微信", "", Toast.LENGTH_LONG);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup fires this only when the checked button changes, so tapping the tab already
        // checked doesn't reload.
        setData(checkedId);
    }
    public void setData(int checkedId) {

        // Each tab switch fetches its list again, and nothing is cached; ids other than these two
        // do nothing.
        switch (checkedId){
            case (R.id.main_music):
                getMyGetList();
                break;
            case (R.id.main_move):
                getMySetList();
                break;
        }
    }
}
