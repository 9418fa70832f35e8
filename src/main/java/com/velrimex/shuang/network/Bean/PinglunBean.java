/*
 * Public-field holder with int id, pid and uid, plus text, uHeader and uName Strings.
 */
package com.velrimex.shuang.network.Bean;

public class PinglunBean {

    public int id;
    public int pid;
    public String text;
    public int uid;
    public String uHeader;
    public String uName;
}
