/*
 * Binds music rows in a ListView with a cover image, title, top like count, user count and
 * duration. The collect tap passes the item's id to the StoreMusic callback given at construction,
 * and the open tap opens the item's moveUrl in an external viewer. Rows are recycled through a
 * holder stored in the row's tag, and setData appends items into the constructor's list.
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

public class MusicAdapter extends BaseAdapter {
    List<MusicBean> list = new ArrayList<>();
    ViewHolderNormal holderNormal;
    Context mContext;
    StoreMusic mStoreMusic;

    public MusicAdapter(Context context, List<MusicBean> data, StoreMusic storeMusic) {
        list = data;
        mContext = context;

        // Called on every collect tap, so it must not be null.
        mStoreMusic = storeMusic;
    }

    public void setData(List<MusicBean> data) {
        // Appends into the caller's list object, then redraws.
        list.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MusicBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.music_item, null);
            holderNormal = new ViewHolderNormal();
            holderNormal.image = convertView.findViewById(R.id.image);

            holderNormal.title = convertView.findViewById(R.id.title);
            holderNormal.dianz = convertView.findViewById(R.id.dianz);
            holderNormal.userMax = convertView.findViewById(R.id.userMax);
            // The kanzuigao field holds the view with id guankan, which serves as the row's open
            // action.
            holderNormal.kanzuigao = convertView.findViewById(R.id.guankan);
            holderNormal.shichang = convertView.findViewById(R.id.shichang);
            holderNormal.shoucang = convertView.findViewById(R.id.shoucang);

            convertView.setTag(holderNormal);
        } else {
            holderNormal = (ViewHolderNormal) convertView.getTag();
        }
        final MusicBean newsItem = list.get(position);
        holderNormal.title.setText(newsItem.title);
        // Fields cross over here: the dianz view shows userMax, and the userMax view shows
        // userPopleNum.
        holderNormal.dianz.setText("使用者最高点赞：" + newsItem.userMax);
        holderNormal.shichang.setText("时长：" + newsItem.time);

        holderNormal.userMax.setText("使用人数：" + newsItem.userPopleNum);

        // Replaced on each bind so a recycled row reports the current item's id.
        holderNormal.shoucang.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                mStoreMusic.storeMusic(newsItem.id);
            }
        });

        holderNormal.kanzuigao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳浏览器
                String url = newsItem.moveUrl;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                mContext.startActivity(intent);
            }
        });

        if (!TextUtils.isEmpty(newsItem.pic)) {
            Glide.with(mContext).load(newsItem.pic).into(holderNormal.image);
        } else {
            // Clearing is needed because a recycled row would otherwise keep the previous cover
            // image.
            Glide.with(mContext).clear(holderNormal.image);
        }

        return convertView;
    }

    class ViewHolderNormal {
        ImageView image;
        TextView title;
        TextView dianz;
        TextView userMax;
        TextView shichang;
        TextView shoucang;
        TextView kanzuigao;
    }

    //收藏接口
    public interface StoreMusic {
        /**
         * Receives the id of the MusicBean whose collect view was tapped.
         */
        void storeMusic(int id);
    }

}
