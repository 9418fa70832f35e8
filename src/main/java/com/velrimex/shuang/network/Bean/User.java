/*
 * Account record whose fields SPUtils.setUser copies into preferences, all but pid and times, with
 * sekugou kept as the token.
 */
package com.velrimex.shuang.network.Bean;

public class User {
    public int id;
    public String phoneNum;
    public int times;
    public int isShowAD;
    public String pid;
    public String nickName;
    public String uheader;
    public String moveids;
    public String musicids;
    public String textids;
    public String sekugou;
}
