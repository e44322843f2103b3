// Stand-in for PageIndicatorView: a row of 8dp dots, one per page, the selected one dark blue
// and the others light grey.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private static final int SELECTED_COLOR = Color.rgb(0x1A, 0x3A, 0x8C);
    private static final int UNSELECTED_COLOR = Color.rgb(0xD0, 0xD0, 0xD0);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotSize;
    private final int gap;
    private int count;
    private int selection;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No layout attributes of the library are read, so count, dot size, gap and colors stay
        // fixed, whereas the library's view takes them from XML.
        float density = getResources().getDisplayMetrics().density;
        dotSize = Math.round(8 * density);
        gap = Math.round(8 * density);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        if (selection >= this.count) {
            selection = 0;
        }
        requestLayout();
        invalidate();
    }

    /** Selects selectingPosition once it is at least half way in. */
    public void setProgress(int selectingPosition, float progress) {
        // Switches the selected dot at half way with no animation, whereas the library animates
        // the indicator along with the progress value.
        if (progress >= 0.5f && selectingPosition >= 0 && selectingPosition < count
                && selectingPosition != selection) {
            selection = selectingPosition;
            invalidate();
        }
    }

    private int contentWidth() {
        return count == 0 ? 0 : count * dotSize + (count - 1) * gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = contentWidth() + getPaddingLeft() + getPaddingRight();
        int height = dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = dotSize / 2f;
        float left = getPaddingLeft() + (innerWidth - contentWidth()) / 2f;
        float centerY = getPaddingTop() + innerHeight / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(left + radius + i * (dotSize + gap), centerY, radius, paint);
        }
    }
}
