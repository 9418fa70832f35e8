/*
 * Supplies a list widget with rows for ZhitiaoBean items: a message, an image, and a contact id
 * whose label depends on the item's sex field. getView inflates a row or reuses one, binds these
 * values, and wires two taps. The copy control passes the item's weixin value to the CopyWeixin
 * callback, and the image opens ImageLookActivity with the picture URL. The isMyzhitiao flag,
 * fixed at construction, hides the copy control on every row.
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
import com.velrimex.shuang.network.Bean.ZhitiaoBean;

import java.util.ArrayList;
import java.util.List;

public class ZhitiaoAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor's data, so the caller's list is shared and
     * setData appends into it.
     */
    List<ZhitiaoBean> list = new ArrayList<>();
    Context mContext;
    ViewHolderNormal holderNormal;
    ZhitiaoAdapter.CopyWeixin mCopyWeixin;
    /**
     * When true, every row's copy control is made INVISIBLE, which keeps its space in the layout,
     * rather than VISIBLE.
     */
    boolean isMyzhitiao;
    public ZhitiaoAdapter(Context context, List<ZhitiaoBean> data, ZhitiaoAdapter.CopyWeixin copyWeixin, boolean isMy) {
        list = data;
        mContext = context;
        mCopyWeixin = copyWeixin;
        isMyzhitiao=isMy;
    }

    public void setData(List<ZhitiaoBean> data) {
        list.addAll(data);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ZhitiaoBean getItem(int position) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.zhitiao_item, null);
            holderNormal = new ViewHolderNormal();
            holderNormal.image = view.findViewById(R.id.image);
            holderNormal.text = view.findViewById(R.id.text);
            holderNormal.tahaista = view.findViewById(R.id.tahaista);
            holderNormal.weixin = view.findViewById(R.id.weixin);
            holderNormal.fuzhi = view.findViewById(R.id.fuzhi);
            holderNormal.weixin_lay = view.findViewById(R.id.weixin_lay);
            view.setTag(holderNormal);
        } else {
            holderNormal = (ViewHolderNormal) view.getTag();
        }
        final ZhitiaoBean newsItem = list.get(position);
        holderNormal.text.setText(newsItem.txt);
        // Only 0 picks the feminine label; any other value, 1 included, picks the masculine one.
        if (newsItem.sex==0) {
            holderNormal.tahaista.setText("她留的微信：");
        }else {
            holderNormal.tahaista.setText("他留的微信：");
        }
        holderNormal.weixin.setText(newsItem.weixin);
        // Both branches run so that a recycled row never keeps a stale visibility; an invisible
        // view gets no taps even though its listener is set.
        if (isMyzhitiao){
            holderNormal.fuzhi.setVisibility(View.INVISIBLE);
        }else {
            holderNormal.fuzhi.setVisibility(View.VISIBLE);
        }

        holderNormal.fuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id string is handed over; the callback decides what copying does.
                mCopyWeixin.copyWeixin(newsItem.weixin);
            }
        });
        // Clearing when there is no URL stops a recycled row from keeping the previous item's
        // picture.
        if (!TextUtils.isEmpty(newsItem.pic)) {
            Glide.with(mContext).load(newsItem.pic).into(holderNormal.image);
        } else {
            Glide.with(mContext).clear(holderNormal.image);
        }
        // The image opens the viewer with the same pic URL, even when it is empty and nothing was
        // loaded.
        holderNormal.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(mContext, ImageLookActivity.class);
                intent.putExtra("picurl",newsItem.pic);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolderNormal {
        private ImageView image;
        private TextView text,tahaista,weixin,fuzhi;
        View weixin_lay;
    }

    /**
     * Implemented by the host screen to receive the contact id of the tapped row.
     */
    public interface CopyWeixin {
        void copyWeixin(String weixin);
    }
}
