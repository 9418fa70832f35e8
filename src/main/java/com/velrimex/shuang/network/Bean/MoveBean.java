/*
 * Public-field holder for one list item; id is its only int field, and all the others are Strings.
 */
package com.velrimex.shuang.network.Bean;

public class MoveBean {

    public String ifshoucang;
    public int id;
    public String pic;
    public String pinglun;
    public String time;
    public String title;
    public String words;
    public String zan;
    public String moveUrl;
}
