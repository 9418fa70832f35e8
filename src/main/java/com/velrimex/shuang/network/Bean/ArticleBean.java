/*
 * Public-field holder for one article's id, text, picUrl and three related ids.
 */
package com.velrimex.shuang.network.Bean;

public class ArticleBean {

    public int id;

    public String dianzanId;

    public String pinglunId;

    public String shoucangId;

    public String text;

    public String picUrl;
}
