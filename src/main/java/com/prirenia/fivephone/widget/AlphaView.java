/*
 * Draws a vertical index strip of 28 equal cells: a magnifier, then A to Z, then #. onTouchEvent
 * reports press and release through onActionChanged. report maps each y to a cell and calls the
 * listener only when that cell differs from lastIndex. A listener must be set before the view gets
 * touches, since every touch calls it.
 */
package com.prirenia.fivephone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 联系人字母索引条：从上到下是搜索图标、A-Z、#。手指按下和抬起时回调 onActionChanged，
 * 手指移到新的一格时回调 onTextChanged（搜索格回调 onSearchPressed）。
 */
public class AlphaView extends View {

    /**
     * Sentinel entry for the search cell; onDraw and report compare against it instead of drawing
     * or reporting a letter.
     */
    private static final char SEARCH = '\0';
    private static final char[] ENTRIES = {SEARCH, 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K',
            'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRulerChangedListener listener;
    /**
     * A value of -1 means no cell has been reported yet in this gesture.
     */
    private int lastIndex = -1;

    public AlphaView(Context context) {
        this(context, null);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnRulerChangedListener(OnRulerChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each entry gets an equal slice, so at 560 px high a cell is 20 px.
        float cellHeight = (float) getHeight() / ENTRIES.length;
        float x = getWidth() / 2f;
        // The text fits the smaller of cell height and strip width, e.g. a 20 px cell in a 40 px
        // wide strip gives 16 px text.
        paint.setTextSize(Math.min(cellHeight, getWidth()) * 0.8f);
        for (int i = 0; i < ENTRIES.length; i++) {
            float centerY = cellHeight * i + cellHeight / 2;
            if (ENTRIES[i] == SEARCH) {
                // A small magnifier: a ring and its handle.
                float r = paint.getTextSize() / 4;
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(x - r / 3, centerY - r / 3, r, paint);
                canvas.drawLine(x + r / 2, centerY + r / 2, x + r * 1.3f, centerY + r * 1.3f, paint);
                paint.setStyle(Paint.Style.FILL);
            } else {
                // ascent is negative, so this moves the baseline down until the middle of the
                // glyph sits on centerY.
                float baseline = centerY - (paint.descent() + paint.ascent()) / 2;
                canvas.drawText(String.valueOf(ENTRIES[i]), x, baseline, paint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The reset makes sure the first cell of a new press is reported, even if the
                // previous gesture ended on that same cell.
                lastIndex = -1;
                listener.onActionChanged(true);
                report(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                report(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onActionChanged(false);
                break;
        }
        return true;
    }

    private void report(float y) {
        // At 560 px high, y = 45 gives 45 / 560 * 28 = 2.25, truncated to 2, which is 'B'.
        int index = (int) (y / getHeight() * ENTRIES.length);
        // Touches dragged above or below the view are clamped to the search cell or to '#'.
        index = Math.max(0, Math.min(ENTRIES.length - 1, index));
        // Only a move into another cell is reported.
        if (index == lastIndex) {
            return;
        }
        lastIndex = index;
        if (ENTRIES[index] == SEARCH) {
            listener.onSearchPressed();
        } else {
            listener.onTextChanged(ENTRIES[index]);
        }
    }

    public interface OnRulerChangedListener {
        void onSearchPressed();

        void onActionChanged(boolean actionDown);

        void onTextChanged(char c);
    }
}
