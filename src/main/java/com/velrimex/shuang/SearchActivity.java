/*
 * Runs a goods search for a keyword and shows the results through SearchGoodsAdapter; tapping a
 * row opens that item's coupon_share_url in a viewer for the "http:" URL built from it. The first
 * search uses the "searchWords" extra. Later searches come from the keyboard's search action,
 * which also records new keywords in the SPUtils history, or from the view with id back, which
 * here starts a search instead of closing. The searchWords field always holds the latest requested
 * keyword, and each searchGoods task compares its own keyword against it before touching the list.
 */
package com.velrimex.shuang;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrimex.shuang.adapter.SearchGoodsAdapter;
import com.velrimex.shuang.network.Bean.SearchGoodsBean;
import com.velrimex.shuang.network.SearchGoodsList;
import com.velrimex.shuang.network.util.PiggyResponse;
import com.velrimex.shuang.network.util.ResultCode;
import com.velrimex.shuang.network.util.Server;
import com.velrimex.shuang.utils.SPUtils;

import java.util.List;

public class SearchActivity extends AppCompatActivity {
    ListView newsList;
    EditText search_words;
    /**
     * Reassigned before every searchGoods call, from the intent or the text field, so it always
     * names the latest request.
     */
    private String searchWords = "";
    /**
     * Every call in this class passes 1, so each accepted reply builds a new adapter; the setData
     * branch runs only for a higher page.
     */
    int page_no = 1;
    SearchGoodsAdapter goodsAdapter;
    /**
     * Search history from SPUtils, newest first because new keywords are inserted at index 0.
     */
    List<String> keyWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        newsList = findViewById(R.id.newslist);
        search_words = findViewById(R.id.search_words);
        keyWords = SPUtils.getHistoryKeyWords(this);
        search_words.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) search_words.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Only a keyword not yet in the history is added and saved; a repeat keeps its
                    // old place. Example: history [b, a], searching "a" leaves it as is, searching
                    // "c" gives [c, b, a]. This path does not check for empty text, so an empty
                    // query is stored and searched.
                    if (!keyWords.contains(search_words.getText().toString())) {
                        keyWords.add(0, search_words.getText().toString());
                        SPUtils.setHistoryKeyWords(SearchActivity.this, keyWords);
                    }
                    searchWords = search_words.getText().toString();
                    page_no = 1;
                    searchGoods(searchWords, page_no);
                    handled = true;
                }
                return handled;
            }
        });
        // Starts a search from the field rather than closing the screen; empty text shows a toast
        // and skips the search, and history is not updated on this path.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchWords = search_words.getText().toString();
                if (!TextUtils.isEmpty(searchWords)) {
                    page_no = 1;
                    searchGoods(searchWords, page_no);
                } else {
                    Toast.makeText(SearchActivity.this, "请输入您要搜索的关键词", Toast.LENGTH_LONG).show();
                }
            }
        });
        Intent intent = getIntent();
        // With no extra this is null; TextUtils.equals treats two nulls as equal, so that reply is
        // still accepted.
        searchWords = intent.getStringExtra("searchWords");
        search_words.setText(searchWords);
        page_no=1;
        searchGoods(searchWords, page_no);
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list shown, the adapter's.
                String url = goodsAdapter.getItem(position).coupon_share_url;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http:"+url);
                intent.setData(content_url);
                startActivity(intent);
            }
        });

    }

    /**
     * Runs one search on the thread pool for the given keyword and page; an exception during the
     * request or parse returns -1.
     */
    private void searchGoods(final String searchWords, final int page_no) {
        Server server = new Server(null, "loading") {
            // Each search keeps its own results, so another search running beside it can't swap them.
            List<SearchGoodsBean> goodsBeans;

            @Override
            protected Integer doInBackground(String... strings) {
                SearchGoodsList searchGoodsList = new SearchGoodsList();
                try {
                    PiggyResponse response = searchGoodsList.request(searchWords, page_no);
                    goodsBeans = searchGoodsList.getGoodsList(response.RespBody);
                    return response.RespCode;
                } catch (Exception ex) {
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                if (integer == 0) {
                    // A reply for a keyword that is no longer the one searched is dropped.
                    if (goodsBeans != null && TextUtils.equals(searchWords, SearchActivity.this.searchWords)) {
                        if (page_no == 1) {
                            goodsAdapter = new SearchGoodsAdapter(SearchActivity.this, goodsBeans);
                            newsList.setAdapter(goodsAdapter);
                        } else {
                            goodsAdapter.setData(goodsBeans);
                        }
                    }
                } else {
                    // Any code other than 0, including -1, shows ResultCode's message; the
                    // stale-keyword check applies only on success, so a failed older search still
                    // shows its toast.
                    Toast.makeText(SearchActivity.this, ResultCode.getResultMessage(integer), Toast.LENGTH_LONG).show();
                }
            }
        };
        // Searches may overlap on the pool, which is why the keyword check above is needed.
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
