/*
 * Public-field holder for one search result; its snake_case field names differ from GoodsBean's,
 * and every field is a String.
 */
package com.velrimex.shuang.network.Bean;

public class SearchGoodsBean {

    public String coupon_amount;
    public String coupon_share_url;
    public String pict_url;
    public String title;
    public String volume;
    public String zk_final_price;
}
