/*
 * Serializable, so it can be written by Java serialization; id, total and zhanNum are ints.
 */
package com.velrimex.shuang.network.Bean;

import java.io.Serializable;

public class ShenpBean implements Serializable {

    public int id;
    public String picUrl;
    public String shenTime;
    public String text;
    public int total;
    public String userId;
    public int zhanNum;
}
