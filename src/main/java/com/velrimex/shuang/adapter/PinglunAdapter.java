/*
 * Shows comments in a ListView, each row with the commenter's name, the comment text and a
 * circular avatar. Unlike the other list adapters in this package, setData replaces the list
 * instead of appending to it, so each call shows exactly the list it was given. Rows are recycled
 * through a holder kept in the row's tag.
 */
package com.velrimex.shuang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.velrimex.shuang.R;
import com.velrimex.shuang.network.Bean.PinglunBean;

import java.util.ArrayList;
import java.util.List;

public class PinglunAdapter extends BaseAdapter {
    List<PinglunBean> list = new ArrayList<>();
    ViewHolderNormal holderNormal;
    Context mContext;

    public PinglunAdapter(Context context, List<PinglunBean> data) {
        list = data;
        mContext = context;
    }

    public void setData(List<PinglunBean> data) {
        // The previous list is no longer read after this; later changes to the new list appear
        // only after the next notify.
        list = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PinglunBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pinglun_item, null);
            holderNormal = new ViewHolderNormal();
            // The avatar comes from the heard view and the name from nickname in pinglun_item.
            holderNormal.image = convertView.findViewById(R.id.heard);

            holderNormal.title = convertView.findViewById(R.id.nickname);
            holderNormal.words = convertView.findViewById(R.id.words);

            // Storing the holder on the row lets a recycled convertView skip the lookups.
            convertView.setTag(holderNormal);
        } else {
            holderNormal = (ViewHolderNormal) convertView.getTag();
        }
        final PinglunBean newsItem = list.get(position);
        holderNormal.title.setText(newsItem.uName);

        holderNormal.words.setText(newsItem.text);

        if (!TextUtils.isEmpty(newsItem.uHeader)) {
            // bitmapTransform with CircleCrop crops the avatar into a circle before Glide shows
            // it.
            Glide.with(mContext).load(newsItem.uHeader).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holderNormal.image);
        } else {
            // Clearing is needed because a recycled row would otherwise keep the previous
            // commenter's avatar.
            Glide.with(mContext).clear(holderNormal.image);
        }

        return convertView;
    }

    class ViewHolderNormal {
        ImageView image;
        TextView title, words;
    }
}
