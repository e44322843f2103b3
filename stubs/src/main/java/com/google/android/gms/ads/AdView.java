// Stand-in for the Google Mobile Ads banner view: fetches no ads, it only draws a
// light-grey placeholder of the banner size with the word "Ad" centered once loadAd() is called.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View {

    private final Paint boxPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdSize adSize;
    private String adUnitId;
    private boolean loaded;
    private boolean paused;

    public AdView(Context context) {
        super(context);
        boxPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    /**
     * Can be called any number of times here, whereas the Google Mobile Ads AdView throws
     * IllegalStateException once a size is already set.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
        invalidate();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Fetches nothing: marks the banner loaded and shows the placeholder. */
    public void loadAd() {
        // Takes no AdRequest and checks neither size nor unit id, whereas the library throws
        // IllegalStateException when either is unset before loadAd.
        loaded = true;
        setVisibility(VISIBLE);
        requestLayout();
        invalidate();
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        loaded = false;
        setVisibility(GONE);
    }

    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = adSize == null ? 0 : dpToPx(adSize.width);
        int height = adSize == null ? 0 : dpToPx(adSize.height);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loaded || adSize == null) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), boxPaint);
        float textY = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText("Ad", getWidth() / 2f, textY, textPaint);
    }
}
