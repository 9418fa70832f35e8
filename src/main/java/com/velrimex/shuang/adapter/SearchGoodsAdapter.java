/*
 * Binds search-result products into the same goods_item layout used for regular goods, with title,
 * sales volume, price, coupon text and image. With a coupon amount, the shown price is
 * zk_final_price minus coupon_amount, rounded to two places, and the coupon button opens the
 * coupon share link in an external viewer. Without a coupon amount, the plain price shows and the
 * button is hidden. setData appends results into the constructor's list.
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
import com.velrimex.shuang.network.Bean.SearchGoodsBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SearchGoodsAdapter extends BaseAdapter {
    List<SearchGoodsBean> list = new ArrayList<>();
    ViewHolderNormal holderNormal;
    Context mContext;

    public SearchGoodsAdapter(Context context, List<SearchGoodsBean> data) {
        list = data;
        mContext = context;
    }

    public void setData(List<SearchGoodsBean> data) {
        // Appends into the caller's list object, so paged results accumulate.
        list.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SearchGoodsBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_item, null);
            holderNormal = new ViewHolderNormal();
            holderNormal.image = convertView.findViewById(R.id.image);
            holderNormal.title = convertView.findViewById(R.id.title);
            holderNormal.money = convertView.findViewById(R.id.money);
            holderNormal.buy_num = convertView.findViewById(R.id.buy_num);
            holderNormal.code_name = convertView.findViewById(R.id.code_name);
            holderNormal.copy_code = convertView.findViewById(R.id.copy_code);
            convertView.setTag(holderNormal);
        } else {
            holderNormal = (ViewHolderNormal) convertView.getTag();
        }
        final SearchGoodsBean newsItem = list.get(position);
        holderNormal.title.setText(newsItem.title);
        holderNormal.buy_num.setText("月销" + newsItem.volume + "单");
        // A null or empty coupon_amount selects the no-coupon branch.
        if (TextUtils.isEmpty(newsItem.coupon_amount)) {
            holderNormal.money.setText("¥" + newsItem.zk_final_price);
            holderNormal.code_name.setText("优惠券：无");
            holderNormal.copy_code.setVisibility(View.INVISIBLE);
        } else {
            // Both strings must be plain decimals here, since new BigDecimal throws
            // NumberFormatException otherwise.
            BigDecimal price = new BigDecimal(newsItem.zk_final_price);
            BigDecimal coupon = new BigDecimal(newsItem.coupon_amount);

            // Example: zk_final_price "30" and coupon_amount "10.5" give 19.50, which doubleValue
            // turns into the text 券后价¥19.5.
            holderNormal.money.setText("券后价¥" + price.subtract(coupon).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            holderNormal.code_name.setText("优惠券：" + newsItem.coupon_amount);
            // Visibility is set in both branches because a recycled row may come from an item that
            // took the other branch.
            holderNormal.copy_code.setVisibility(View.VISIBLE);
        }

        holderNormal.copy_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            //跳浏览器
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http:" + newsItem.coupon_share_url);
                intent.setData(uri);
                mContext.startActivity(intent);
            }
        });

        // The image has no click action in this adapter; only the coupon button opens a link.
        Glide.with(mContext).load(newsItem.pict_url).into(holderNormal.image);

        return convertView;
    }

    class ViewHolderNormal {
        ImageView image;
        TextView title, money, buy_num, code_name;
        TextView copy_code;
    }
}
