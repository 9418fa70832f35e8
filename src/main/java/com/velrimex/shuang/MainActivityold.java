/*
 * Shows a horizontal row of categories above a list of goods and opens a tapped item's link.
 * getClassList loads the categories on a background task. On success it binds them and, if no
 * category is chosen yet, picks the first and calls getGoodsList. Tapping a category stores its id
 * in favorites_id, marks it in the category adapter, resets pageNo to 1 and loads its goods. Each
 * goods result is shown only if its category is still the chosen one when it arrives.
 */
package com.velrimex.shuang;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrimex.shuang.adapter.ClassAdapter;
import com.velrimex.shuang.adapter.GoodsAdapter;
import com.velrimex.shuang.network.Bean.ClassBean;
import com.velrimex.shuang.network.Bean.GoodsBean;
import com.velrimex.shuang.network.GetClassList;
import com.velrimex.shuang.network.GetGoodsListByCalss;
import com.velrimex.shuang.network.util.PiggyResponse;
import com.velrimex.shuang.network.util.Server;
import com.velrimex.shuang.view.HorizontalListView;

import java.util.List;

public class MainActivityold extends AppCompatActivity {

    List<ClassBean> classBeans;
    HorizontalListView classListV;
    ListView newsList;
    ClassAdapter adapter;
    /**
     * Empty until a category is chosen. While it is empty, a successful category load picks the
     * first category itself.
     */
    private String favorites_id ="";
    /**
     * Page requested for the chosen category; only set to 1 in this class.
     */
    int pageNo =1;
    GoodsAdapter goodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mainold);
        classListV = findViewById(R.id.class_list);
        newsList =  findViewById(R.id.newslist);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityold.this,SearchStartActivity.class);
                startActivity(intent);
            }
        });
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url ;

                // The row shown is the adapter's. The coupon URL wins whenever it is non-empty.
                // Otherwise clickUrl is used.
                if(!TextUtils.isEmpty(goodsAdapter.getItem(position).couponUrl)){
                    url = goodsAdapter.getItem(position).couponUrl;
                }else {
                     url = goodsAdapter.getItem(position).clickUrl;
                }

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The link is handed to any app that handles ACTION_VIEW for it.
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);

                startActivity(intent);
            }
        });

        getClassList();
        classListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes classBeans, the same list given to the category adapter, so
                // rows and entries line up.
                favorites_id = classBeans.get(position).id;

                adapter.setData(favorites_id);
                // Page 1 makes onPostExecute build a new goods adapter instead of handing rows to
                // the old one.
                pageNo = 1;
                getGoodsList(favorites_id,pageNo);

            }
        });
    }
    private void getClassList(){
        Server async = new Server(null,"loading") {
            @Override
            protected Integer doInBackground(String... urls) {
                Integer respCode = 0;
                GetClassList getClassList = new GetClassList();
                PiggyResponse response = null;
                try {
                    response = getClassList.request();

                    // classBeans is written on the background thread and read in onPostExecute,
                    // which runs on the main thread after doInBackground returns.
                    classBeans = getClassList.getClasses(response.RespBody);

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
                // Only code 0 updates the screen. A server code other than 0, or -1 from any
                // exception, leaves it unchanged with no message.
                switch (errorCode) {
                    case 0:
                        adapter = new ClassAdapter(MainActivityold.this,classBeans);
                        classListV.setAdapter(adapter);
                        if(TextUtils.isEmpty(favorites_id)){
                            favorites_id = classBeans.get(0).id;
                            adapter.setData(favorites_id);
                            getGoodsList(favorites_id,pageNo);

                        }
                        break;
                }
            }
        };
        // The thread pool executor lets tasks run at the same time, so a category load and goods
        // loads can finish in any order.
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    /**
     * The parameters shadow the fields, and the task reads the parameters. Example: tap category
     * A, then B before A's goods return; A's result compares "A" with the field "B" and is
     * dropped.
     */
    private void getGoodsList(String favorites_id,int pageNo){
        Server async = new Server(null,"loading") {
            // Each request keeps its own goods, so a request for another category can't swap them.
            List<GoodsBean> goodsBeans;

            @Override
            protected Integer doInBackground(String... urls) {
                Integer respCode = 0;
                GetGoodsListByCalss getGoodsList = new GetGoodsListByCalss();
                PiggyResponse response = null;
                try {
                    response = getGoodsList.request(favorites_id,pageNo);

                    goodsBeans = getGoodsList.getGoodsList(response.RespBody);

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
                        // The goods of a category no longer chosen are dropped.
                        if(goodsBeans!=null && TextUtils.equals(favorites_id, MainActivityold.this.favorites_id)) {

                            // Page 1 replaces the adapter; any other page passes the rows to
                            // setData on the existing goods adapter.
                            if (pageNo ==1) {
                                goodsAdapter = new GoodsAdapter(MainActivityold.this,goodsBeans);
                                newsList.setAdapter(goodsAdapter);
                            }else {
                                goodsAdapter.setData(goodsBeans);
                            }
                        }
                        break;
                }
            }
        };
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }


}
