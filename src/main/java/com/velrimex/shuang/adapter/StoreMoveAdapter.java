/*
 * Supplies a list widget with rows for MoveBean items, showing a cover image, a title, text, and
 * labels for likes, comments and duration. getView inflates a row or reuses one, binds the item's
 * fields, and makes the play icon send an ACTION_VIEW intent for the item's moveUrl. The system
 * then picks an app that handles that URI. The data list is the caller's own object and grows
 * through setData.
 */
package com.velrimex.shuang.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrimex.shuang.R;
import com.velrimex.shuang.network.Bean.MoveBean;

import java.util.ArrayList;
import java.util.List;

public class StoreMoveAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor's data, so the caller's list is shared; a null
     * list would make getCount throw.
     */
    List<MoveBean> list = new ArrayList<>();
    Context mContext;
    /**
     * Holds whichever row holder getView touched last; it is reassigned on every call.
     */
    ViewHolderNormal holderNormal;
    public StoreMoveAdapter(Context context, List<MoveBean> data) {
        list = data;
        mContext = context;
    }

    /**
     * Appends to the shared list and redraws; existing rows keep their positions.
     */
    public void setData(List<MoveBean> data) {
        list.addAll(data);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MoveBean getItem(int position) {
        // Returns null only for an empty list; an out-of-range position on a non-empty list still
        // throws.
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated only when no recycled view is given; otherwise the holder stored
        // in the tag is reused.
        if (null == view) {
            view = LayoutInflater.from(mContext).inflate(R.layout.store_move_item, null);
            holderNormal = new ViewHolderNormal();
            holderNormal.image = view.findViewById(R.id.image);
            holderNormal.bofang = view.findViewById(R.id.bofang);
            holderNormal.title = view.findViewById(R.id.title);
            holderNormal.words = view.findViewById(R.id.words);
            holderNormal.dianz = view.findViewById(R.id.dianz);
            holderNormal.pinglun = view.findViewById(R.id.pinglun);
            holderNormal.shichang= view.findViewById(R.id.shichang);
            holderNormal.shoucang= view.findViewById(R.id.shoucang);

            view.setTag(holderNormal);
        } else {
            holderNormal = (ViewHolderNormal) view.getTag();
        }
        final MoveBean newsItem = list.get(position);
        holderNormal.title.setText(newsItem.title);
        holderNormal.words.setText(newsItem.words);
        // Each label joins a fixed prefix with the raw field value, with no number formatting.
        holderNormal.dianz.setText("点赞："+newsItem.zan);
        holderNormal.pinglun.setText("评论："+newsItem.pinglun);
        holderNormal.shichang.setText("时长："+newsItem.time);
        holderNormal.shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The listener is set again on every bind so that a recycled row plays its current item's
        // URL.
        holderNormal.bofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url =newsItem.moveUrl;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Uri.parse does no validation; if no installed app handles the URI, startActivity
                // throws ActivityNotFoundException, and a null moveUrl makes parse throw.
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                mContext.startActivity(intent);
            }
        });
        // Clearing when there is no URL stops a recycled row from keeping the previous item's
        // cover.
        if (!TextUtils.isEmpty(newsItem.pic)) {
            Glide.with(mContext).load(newsItem.pic).into(holderNormal.image);
        } else {
            Glide.with(mContext).clear(holderNormal.image);
        }
        return view;
    }

    class ViewHolderNormal {
        private ImageView image,bofang;
        private TextView title,words,dianz,pinglun,shoucang,shichang;

    }
}
