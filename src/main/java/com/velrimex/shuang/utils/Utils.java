package com.velrimex.shuang.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Utils {

    public static double double2point(double b1){
        // The BigDecimal keeps the exact binary value of the double, so 1.005 (really 1.00499…)
        // rounds to 1.0, not 1.01.
        BigDecimal b2 = new BigDecimal(b1);
        //保留两位小数
        return b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    public static String double2Str(double f) {
        // 保留一位小数，大于1时带千分位分隔
        DecimalFormat df;
        // Exactly 1 takes the "#0.0" branch. "#,###.0" would print 0.5 as ".5", and it is used
        // only above 1.
        if (f>1){
            df = new DecimalFormat("#,###.0");
        }else {
            df = new DecimalFormat("#0.0");
        }
        return df.format(f);
    }


    /**
     * double转String
     * 大于10000 ->  w
     *
     * @param b1 double
     *
     * @return b1>10000   b1/10000+w
     */
    public static String double2String(double b1){
        String str;

        // Exactly 10000 is not above 1 after dividing, so it prints "10000". 25000 prints "2.5w".
        if (b1/10000 > 1){
            str = double2Str(b1 / 10000) + "w";
        }else {
            // The int cast truncates, so 9999.9 prints "9999".
            str = (int)b1+"";
        }

        return str;
    }

    /**
     * Copies the picture behind a picked content Uri into a new file in the cache directory, so it
     * can be uploaded. Returns null when the Uri cannot be read or the copy fails.
     */
    public static File uriToFile(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            File file = File.createTempFile("pick", ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
