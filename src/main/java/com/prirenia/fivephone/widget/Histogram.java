/*
 * Draws one horizontal bar whose length is value / total of the view's width. setData stores both
 * numbers and the colour, then invalidates. onDraw fills the rectangle from the left edge across
 * the full height.
 */
package com.prirenia.fivephone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向柱状图的一根柱子：从左边画起，长度为 value/total 的视图宽度，占满视图高度
 */
public class Histogram extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int value;
    private int total;

    public Histogram(Context context) {
        super(context);
    }

    public Histogram(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int value, int total, int color) {
        this.value = value;
        this.total = total;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A total of 0 (nobody invited yet) draws no bar.
        if (total <= 0) {
            return;
        }
        // The float cast avoids integer division. For example, width 300, value 3 and total 10
        // give 300 * 3.0 / 10 = 90 px.
        float barWidth = getWidth() * (float) value / total;
        canvas.drawRect(0, 0, barWidth, getHeight(), paint);
    }
}
