package com.velrimex.shuang.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示工具：直接弹出 Toast，调用方不用再 show()
 */
public class ShuangToast {

    /**
     * @param title    标题，不为空时显示在提示文字上一行；传 "" 只显示 msg
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void makeText(Context context, String msg, String title, int duration) {
        String text = TextUtils.isEmpty(title) ? msg : title + "\n" + msg;
        Toast.makeText(context, text, duration).show();
    }
}
