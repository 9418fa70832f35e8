/*
 * Public-field holder; sex is its only int field, while id and uid are Strings.
 */
package com.velrimex.shuang.network.Bean;

public class ZhitiaoBean {

    public String id;
    public String pic;
    public int sex;
    public String txt;
    public String uid;
    public String weixin;
}
