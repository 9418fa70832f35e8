/*
 * Binds product rows in a ListView with title, monthly sales, price, coupon text and an image.
 * When a coupon amount is present, the shown price is the price minus the coupon, computed with
 * BigDecimal and rounded to two places, and a coupon button appears that opens couponUrl in an
 * external viewer. Otherwise the plain price is shown and the button is hidden. Tapping the image
 * opens clickUrl the same way, and setData appends later pages into the list given to the
 * constructor.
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
import com.velrimex.shuang.network.Bean.GoodsBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    List<GoodsBean> list = new ArrayList<>();
    ViewHolderNormal holderNormal;
    Context mContext;

    public GoodsAdapter(Context context, List<GoodsBean> data) {
        list = data;
        mContext = context;
    }

    public void setData(List<GoodsBean> data) {
        // Appends into the list object the caller passed to the constructor, so that list grows
        // too.
        list.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GoodsBean getItem(int position) {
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
        final GoodsBean newsItem = list.get(position);
        holderNormal.title.setText(newsItem.pname);
        holderNormal.buy_num.setText("月销" + newsItem.saleCount + "单");
        // A null or empty couponDenomination selects the no-coupon branch, where the price text is
        // shown unchanged.
        if (TextUtils.isEmpty(newsItem.couponDenomination)) {
            holderNormal.money.setText("¥" + newsItem.price);
            holderNormal.code_name.setText("优惠券：无");
            holderNormal.copy_code.setVisibility(View.INVISIBLE);
        } else {
            // In this branch both strings must be plain decimals, since new BigDecimal throws
            // NumberFormatException for anything else.
            BigDecimal price = new BigDecimal(newsItem.price);
            BigDecimal coupon = new BigDecimal(newsItem.couponDenomination);

            // Example: price "19.90" and coupon "5" give 14.90 after setScale(2, HALF_UP);
            // doubleValue then drops the trailing zero, so the text reads 券后价¥14.9.
            holderNormal.money.setText("券后价¥" + price.subtract(coupon).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            holderNormal.code_name.setText("优惠券：" + newsItem.couponDenomination);
            // Visibility is set in both branches because a recycled row may come from an item that
            // took the other branch.
            holderNormal.copy_code.setVisibility(View.VISIBLE);
        }

        // Set on every bind, even while the button is invisible, so the listener always refers to
        // the current item.
        holderNormal.copy_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳浏览器
                String url = newsItem.couponUrl;
                Intent intent = new Intent();
                // The ACTION_VIEW intent is resolved by whichever installed app handles the URL's
                // scheme.
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                mContext. startActivity(intent);
            }
        });
        holderNormal.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = newsItem.clickUrl;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                mContext. startActivity(intent);
            }
        });

        if (!TextUtils.isEmpty(newsItem.picUrl)) {
            Glide.with(mContext).load(newsItem.picUrl).into(holderNormal.image);
        } else {
            // Clearing is needed because a recycled row would otherwise keep the previous
            // product's image.
            Glide.with(mContext).clear(holderNormal.image);
        }

        return convertView;
    }

    class ViewHolderNormal {
        ImageView image;
        TextView title, money, buy_num, code_name;

        TextView copy_code;
    }
}
