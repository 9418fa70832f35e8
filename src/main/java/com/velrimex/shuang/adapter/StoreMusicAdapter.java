/*
 * Supplies a list widget with rows for MusicBean items, showing a cover, a title, and labels for
 * the highest user like count, duration and user count. getView inflates a row or reuses one,
 * binds the fields, and makes the view held as kanzuigao send an ACTION_VIEW intent for the item's
 * moveUrl. The system then chooses the app that opens it. The data list is the caller's own object
 * and grows through setData.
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
import com.velrimex.shuang.network.Bean.MusicBean;

import java.util.ArrayList;
import java.util.List;

public class StoreMusicAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor's data, so the caller's list is shared; a null
     * list would make getCount throw.
     */
    List<MusicBean> list = new ArrayList<>();
    Context mContext;
    /**
     * Holds whichever row holder getView touched last; it is reassigned on every call.
     */
    ViewHolderNormal holderNormal;

    public StoreMusicAdapter(Context context, List<MusicBean> data) {
        list = data;
        mContext = context;
    }

    /**
     * Appends to the shared list and redraws.
     */
    public void setData(List<MusicBean> data) {
        list.addAll(data);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MusicBean getItem(int position) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.stroe_music_item, null);
            holderNormal = new ViewHolderNormal();
            holderNormal.image = view.findViewById(R.id.image);
            holderNormal.title = view.findViewById(R.id.title);
            holderNormal.dianz = view.findViewById(R.id.dianz);
            // The field named userMax holds R.id.userMax, but it is given the user count, while
            // dianz is given the userMax value; keep these pairings when changing the layout.
            holderNormal.userMax = view.findViewById(R.id.userMax);
            // kanzuigao is found under R.id.guankan and acts as the play control below.
            holderNormal.kanzuigao = view.findViewById(R.id.guankan);
            holderNormal.shichang= view.findViewById(R.id.shichang);
            holderNormal.shoucang= view.findViewById(R.id.shoucang);

            view.setTag(holderNormal);
        } else {
            holderNormal = (ViewHolderNormal) view.getTag();
        }
        final MusicBean newsItem = list.get(position);
        holderNormal.title.setText(newsItem.title);
        holderNormal.dianz.setText("使用者最高点赞："+newsItem.userMax);
        holderNormal.shichang.setText("时长："+newsItem.time);
        holderNormal.userMax.setText("使用人数："+newsItem.userPopleNum);
        holderNormal.shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The listener is set again on every bind so that a recycled row opens its current item's
        // URL.
        holderNormal.kanzuigao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url =newsItem.moveUrl;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Uri.parse does no validation; if no app handles the URI, startActivity throws
                // ActivityNotFoundException, and a null moveUrl makes parse throw.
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
        private ImageView image;
        private TextView title,dianz,shoucang,shichang,userMax,kanzuigao;

    }

    public interface StoreMusic {
        void storeMusic(int positiion);
    }
}
