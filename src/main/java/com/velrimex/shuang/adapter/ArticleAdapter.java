/*
 * Feeds a ListView with article rows, each showing a title and an image loaded by Glide. The
 * adapter reads from the list passed to its constructor, and setData appends later pages into that
 * same list before asking the ListView to redraw. getView reuses recycled rows through a holder
 * stored in the row's tag. Tapping a row's image opens ImageLookActivity with that row's picture
 * URL under the "picurl" extra.
 */
package com.velrimex.shuang.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrimex.shuang.ImageLookActivity;
import com.velrimex.shuang.R;
import com.velrimex.shuang.network.Bean.ArticleBean;
import com.velrimex.shuang.view.YuanJiaoImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with its argument, so the adapter shares the
     * caller's list object.
     */
    List<ArticleBean> list = new ArrayList<>();
    /**
     * Overwritten in every getView call; it only carries the holder for the row currently being
     * bound.
     */
    ViewHolderNormal holderNormal;
    Context mContext;

    public ArticleAdapter(Context context, List<ArticleBean> data) {
        list = data;
        mContext = context;
    }

    public void setData(List<ArticleBean> data) {
        // Appends into the shared list, so the caller's list grows too; notifyDataSetChanged makes
        // the ListView re-query getCount and rebind the visible rows.
        list.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ArticleBean getItem(int position) {
        // Returns null only when the list is empty; otherwise the position is used directly as an
        // index.
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.article_item, null);
            holderNormal = new ViewHolderNormal();
            holderNormal.image = convertView.findViewById(R.id.image);
            holderNormal.title = convertView.findViewById(R.id.title);
            // Storing the holder on the row lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(holderNormal);
        } else {
            holderNormal = (ViewHolderNormal) convertView.getTag();
        }
        final ArticleBean newsItem = list.get(position);
        holderNormal.title.setText(newsItem.text);
        if (!TextUtils.isEmpty(newsItem.picUrl)) {
            Glide.with(mContext).load(newsItem.picUrl).into(holderNormal.image);
        } else {
            // Clearing is needed because a recycled row would otherwise keep showing the previous
            // article's image.
            Glide.with(mContext).clear(holderNormal.image);
        }

        // A new listener is set on every bind so a recycled row opens the current item's picture,
        // not the one it showed before.
        holderNormal.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ImageLookActivity.class);
                intent.putExtra("picurl", newsItem.picUrl);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolderNormal {
        YuanJiaoImageView image;
        TextView title;
    }
}
