/*
 * Public-field holder for one goods listing; every field, price and saleCount included, is a
 * String.
 */
package com.velrimex.shuang.network.Bean;

public class GoodsBean {
    public String pname;
    public String price;
    public String clickUrl;
    public String couponDenomination;
    public String couponUrl;
    public String saleCount;
    public String picUrl;
}
