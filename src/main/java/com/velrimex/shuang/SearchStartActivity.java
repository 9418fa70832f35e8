/*
 * Entry screen for search: lists the saved keyword history as tappable tags in a FlowLayout and
 * hands the chosen keyword to SearchActivity through the "searchWords" extra. The keyboard search
 * action first adds a new keyword to the front of the history and saves it; the back view and the
 * tags launch without changing the history. These three paths finish this screen after launching,
 * so back from the results skips it. onItemClick, from InsuranceHorizontalAdapter.OnitemClick,
 * launches with the keyword at the given position but does not finish.
 */
package com.velrimex.shuang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrimex.shuang.adapter.InsuranceHorizontalAdapter;
import com.velrimex.shuang.utils.SPUtils;
import com.velrimex.shuang.view.flowlayout.FlowLayout;

import java.util.List;

public class SearchStartActivity extends AppCompatActivity implements InsuranceHorizontalAdapter.OnitemClick{
    EditText search_words;
    private String searchWords = "";
    List<String> keyWords;
    InsuranceHorizontalAdapter mHistoryAdapter;
    FlowLayout tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_start);
        // Loaded once; the tags below are built from this snapshot and are not rebuilt when the
        // keyboard path adds a keyword.
        keyWords = SPUtils.getHistoryKeyWords(this);
        search_words = findViewById(R.id.search_words);
        tags = findViewById(R.id.tags);
        search_words.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) search_words.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A new keyword goes to the front and is saved; an existing one keeps its
                    // place.
                    if (!keyWords.contains(search_words.getText().toString())) {
                        keyWords.add(0, search_words.getText().toString());
                        SPUtils.setHistoryKeyWords(SearchStartActivity.this, keyWords);
                    }
                    searchWords = search_words.getText().toString();
                    Intent intent = new Intent(SearchStartActivity.this, SearchActivity.class);
                    intent.putExtra("searchWords", searchWords);
                    startActivity(intent);
                    // Finishing here means back from SearchActivity does not return to this
                    // screen.
                    finish();
                    handled = true;
                }
                return handled;
            }
        });
        // Empty text shows a toast and stays on this screen instead of launching.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchWords = search_words.getText().toString();
                if (!TextUtils.isEmpty(searchWords)) {
                    Intent intent = new Intent(SearchStartActivity.this, SearchActivity.class);
                    intent.putExtra("searchWords", searchWords);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(SearchStartActivity.this, "请输入您要搜索的关键词", Toast.LENGTH_LONG).show();
                }
            }
        });
        // One params object is shared by every tag; setMargins and setPadding take pixels, while
        // setTextSize(12) is in sp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 20);
        // One tag per history entry, newest first; an empty history adds no tags.
        for (int i = 0; i < keyWords.size(); i++) {
            final TextView tagView = new TextView(getApplicationContext());
            tagView.setBackgroundResource(R.drawable.find_spec_normal);
            tagView.setTextColor(this.getResources().getColor(R.color.black_333));
            tagView.setTag(keyWords.get(i));
            tagView.setSingleLine();
            tagView.setGravity(Gravity.CENTER);
            tagView.setEllipsize(TextUtils.TruncateAt.END);
            tagView.setPadding(26, 7, 26, 10);
            tagView.setLayoutParams(params);
            tagView.setText(keyWords.get(i));
            tagView.setClickable(true);
            tagView.setTextSize(12);
            // Uses the tag's own text as the keyword and leaves the history order unchanged.
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchStartActivity.this, SearchActivity.class);
                    intent.putExtra("searchWords", tagView.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });
            tags.addView(tagView);
        }

    }

    /**
     * position indexes keyWords, the list loaded in onCreate.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("searchWords", keyWords.get(position));
        startActivity(intent);
    }
}
