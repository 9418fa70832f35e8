/*
 * Supplies a list widget with rows for ShenpBean items, each showing text, two counts, an image
 * and a like icon. getView inflates a row or reuses one, binds the item to it, and wires three
 * taps. The like icon calls ItemListener.clickZan, then reloads the liked ids from SPUtils and
 * redraws every row. The comment icon calls clickPinglun, and the image opens ImageLookActivity
 * with the picture URL. The ids list decides which like icon a row shows, matched against each
 * item id as a string.
 */
package com.velrimex.shuang.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrimex.shuang.ImageLookActivity;
import com.velrimex.shuang.R;
import com.velrimex.shuang.network.Bean.ShenpBean;
import com.velrimex.shuang.utils.SPUtils;
import com.velrimex.shuang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShenpingAdapter extends BaseAdapter {
    /**
     * Liked item ids as strings, compared with "" + item id; when null every row gets the
     * unselected icon. It is replaced by the stored list on each like tap.
     */
    List<String> ids ;
    /**
     * The empty list is replaced by the constructor's data, so the caller's list is shared and
     * setData appends into it; a null list would make getCount throw.
     */
    List<ShenpBean> list = new ArrayList<>();
    Context mContext;
    /**
     * Holds whichever row holder getView touched last; it is reassigned on every call and only
     * means something within one call.
     */
    ViewHolderNormal holderNormal;
    ShenpingAdapter.ItemListener itemListener;
    public ShenpingAdapter(Context context, List<ShenpBean> data,ItemListener listener,List<String> ids) {
        list = data;
        mContext = context;
        itemListener=listener;
        this.ids =ids;
    }

    /**
     * Appends instead of replacing, and the caller's list grows too because it is the same object.
     */
    public void setData(List<ShenpBean> data) {
        list.addAll(data);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShenpBean getItem(int position) {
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
        // A new row is inflated only when no recycled view is offered; a recycled view carries its
        // holder in its tag, which skips the findViewById lookups.
        if (null == view) {
            view = LayoutInflater.from(mContext).inflate(R.layout.shenping_item, null);
            holderNormal = new ViewHolderNormal();
            holderNormal.image = view.findViewById(R.id.image);
            holderNormal.ic_zan = view.findViewById(R.id.ic_zan);
            holderNormal.ic_ping = view.findViewById(R.id.ic_ping);
            holderNormal.title = view.findViewById(R.id.text);
            holderNormal.txt_zan = view.findViewById(R.id.txt_zan);
            holderNormal.txt_ping = view.findViewById(R.id.txt_ping);
            view.setTag(holderNormal);
        } else {
            holderNormal = (ViewHolderNormal) view.getTag();
        }
        final ShenpBean newsItem = list.get(position);
        holderNormal.title.setText(newsItem.text);
        holderNormal.txt_zan.setText(Utils.double2String(newsItem.zhanNum));
        holderNormal.txt_ping.setText(Utils.double2String(newsItem.total));
        // Both branches set the icon because a recycled row may still show the previous item's
        // state; for example, item id 42 shows the selected icon when ids contains "42".
        if (ids!=null&& ids.contains(""+newsItem.id)){
            holderNormal.ic_zan.setImageResource(R.mipmap.img_comment_like_select);
        }else {
            holderNormal.ic_zan.setImageResource(R.mipmap.img_comment_like);
        }
        // Listeners are set again on every bind so that a recycled row's taps act on its current
        // item.
        holderNormal.ic_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.clickZan(newsItem);
                // The ids are read after clickZan returns, so the redraw uses the stored list as
                // it is at that moment.
                getids();
                notifyDataSetChanged();
            }
        });
        holderNormal.ic_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemListener.clickPinglun(newsItem);
            }
        });
        holderNormal.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(mContext, ImageLookActivity.class);
                intent.putExtra("picurl",newsItem.picUrl);
                mContext.startActivity(intent);
            }
        });
        // Clearing when there is no URL stops a recycled row from keeping the previous item's
        // picture or a load still in flight.
        if (!TextUtils.isEmpty(newsItem.picUrl)) {
            Glide.with(mContext).load(newsItem.picUrl).into(holderNormal.image);
        } else {
            Glide.with(mContext).clear(holderNormal.image);
        }

        return view;
    }

    //获取本地存储
    private void getids() {
        ids = SPUtils.getZan(mContext);
    }

    class ViewHolderNormal {
        private ImageView image,ic_ping,ic_zan;
        private TextView title,txt_zan,txt_ping;

    }

    /**
     * Tap callbacks for like and comment, each given the item of the tapped row.
     */
    public interface ItemListener {
        void clickZan(ShenpBean item);
        void clickPinglun(ShenpBean item);

    }
}
