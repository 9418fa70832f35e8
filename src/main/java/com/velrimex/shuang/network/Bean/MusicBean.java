/*
 * Public-field holder shaped like MoveBean, but with userMax and userPopleNum in place of pinglun,
 * words and zan.
 */
package com.velrimex.shuang.network.Bean;

public class MusicBean {

        public String ifshoucang;
        public int id;
        public String moveUrl;
        public String pic;
        public String time;
        public String title;
        public String userMax;
        public String userPopleNum;
}
