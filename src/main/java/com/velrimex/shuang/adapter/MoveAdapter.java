/*
 * Binds video rows in a ListView with thumbnail, title, hot words, like count, comment count and
 * duration. Each row has two actions: the collect tap hands the item's id to the StoreMove
 * callback given at construction, and the play tap opens moveUrl in an external viewer. Rows are
 * recycled through a holder stored in the row's tag, and setData appends more items into the
 * constructor's list.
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

/**
 * Video list. The play button opens moveUrl externally, and the collect button reports the item id
 * through StoreMove.
 */
public class MoveAdapter extends BaseAdapter {
    List<MoveBean> list = new ArrayList<>();
    /**
     * Overwritten in every getView call; it only carries the holder for the row currently being
     * bound.
     */
    ViewHolderNormal holderNormal;
    Context mContext;
    /**
     * Called only from the collect click handler; the adapter keeps no record of collected items
     * itself.
     */
    StoreMove mStoreMove;
    /**
     * data is kept by reference. storeMove is called on every collect tap, so it must not be null.
     */
    public MoveAdapter(Context context, List<MoveBean> data ,StoreMove storeMove) {
        list = data;
        mContext = context;
        mStoreMove=storeMove;
    }

    public void setData(List<MoveBean> data) {
        // Appends into the caller's list object and redraws, so existing rows keep their
        // positions.
        list.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MoveBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.move_item, null);
            holderNormal = new ViewHolderNormal();
            holderNormal.image = convertView.findViewById(R.id.image);
            holderNormal.bofang = convertView.findViewById(R.id.bofang);
            holderNormal.title = convertView.findViewById(R.id.title);
            holderNormal.words = convertView.findViewById(R.id.words);

            holderNormal.dianz = convertView.findViewById(R.id.dianz);
            holderNormal.pinglun = convertView.findViewById(R.id.pinglun);
            holderNormal.shichang = convertView.findViewById(R.id.shichang);
            holderNormal.shoucang = convertView.findViewById(R.id.shoucang);

            // Storing the holder on the row lets a recycled convertView skip the eight
            // findViewById lookups.
            convertView.setTag(holderNormal);
        } else {
            holderNormal = (ViewHolderNormal) convertView.getTag();
        }
        final MoveBean newsItem = list.get(position);
        holderNormal.title.setText(newsItem.title);
        holderNormal.words.setText("视频热词:  " + newsItem.words);
        // Values are concatenated as they are, so a zan of 12 renders as 点赞：12.
        holderNormal.dianz.setText("点赞：" + newsItem.zan);
        holderNormal.pinglun.setText("评论：" + newsItem.pinglun);
        holderNormal.shichang.setText("时长：" + newsItem.time);
        // Listeners are replaced on each bind so a recycled row reports the current item's id and
        // URL.
        holderNormal.shoucang.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                mStoreMove.storeMove(newsItem.id);
            }
        });
        holderNormal.bofang.setOnClickListener(new View.OnClickListener() {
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
            // Clearing is needed because a recycled row would otherwise keep the previous video's
            // thumbnail.
            Glide.with(mContext).clear(holderNormal.image);
        }

        return convertView;
    }

    class ViewHolderNormal {
        ImageView image, bofang;
        TextView title, words;

        TextView pinglun, dianz, shoucang, shichang;
    }

    //收藏接口
    public interface StoreMove {
        /**
         * Receives the id of the MoveBean whose collect view was tapped.
         */
        void storeMove(int id);
    }

}
