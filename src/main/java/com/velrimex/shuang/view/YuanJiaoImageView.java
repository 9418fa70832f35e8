/*
 * ImageView that clips its drawing to a rounded rectangle the size of the view; the 8dp corner
 * radius is converted to pixels once at construction.
 */
package com.velrimex.shuang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片：绘制前裁剪出圆角矩形
 */
public class YuanJiaoImageView extends AppCompatImageView {
    // 圆角半径 (dp)
    private static final float RADIUS_DP = 8f;

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public YuanJiaoImageView(Context context) {
        this(context, null);
    }

    public YuanJiaoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YuanJiaoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts dp to pixels: on a screen with density 2.0 the radius is 16px.
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so it follows the current size, and save/restore keeps
        // the clip to this image's drawing only.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
