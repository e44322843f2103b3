// Stand-in for Looping ViewPager: a ViewPager that loops over an infinite LoopingPagerAdapter by
// jumping from its fake end pages to the matching real pages, reports indicator progress, and can
// auto-scroll every 5 seconds.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {

    public interface IndicatorPageChangeListener {
        void onIndicatorPageChange(int newIndicatorPosition);

        void onIndicatorProgress(int selectingPosition, float progress);
    }

    private static final long AUTO_SCROLL_INTERVAL_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IndicatorPageChangeListener indicatorListener;
    private boolean autoScrolling;

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            handler.postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
        }
    };

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    /**
     * This stub reads none of the view's custom XML attributes. Auto-scroll therefore starts only
     * through resumeAutoScroll and always waits 5 seconds. The library's LoopingViewPager reads
     * attributes such as isInfinite, autoScroll and scrollInterval from the layout.
     */
    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicatorListener == null || positionOffset == 0f) {
                    return;
                }
                if (position < getCurrentItem()) {
                    // Moving back: the page on the left is coming in.
                    indicatorListener.onIndicatorProgress(toListPosition(position), 1f - positionOffset);
                } else {
                    indicatorListener.onIndicatorProgress(toListPosition(position + 1), positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorListener != null) {
                    int listPosition = toListPosition(position);
                    indicatorListener.onIndicatorPageChange(listPosition);
                    indicatorListener.onIndicatorProgress(listPosition, 1f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    jumpFromFakePage();
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (isInfiniteAdapter()) {
            setCurrentItem(1, false);
        }
    }

    /** The number of real items, 0 without an adapter. */
    public int getIndicatorCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof LoopingPagerAdapter) {
            return ((LoopingPagerAdapter<?>) adapter).getListCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    public void setIndicatorPageChangeListener(IndicatorPageChangeListener listener) {
        this.indicatorListener = listener;
    }

    public void resumeAutoScroll() {
        autoScrolling = true;
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL_MS);
    }

    public void pauseAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    private boolean isInfiniteAdapter() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof LoopingPagerAdapter && ((LoopingPagerAdapter<?>) adapter).isInfinite() && adapter.getCount() > 0;
    }

    private int toListPosition(int adapterPosition) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof LoopingPagerAdapter) {
            return ((LoopingPagerAdapter<?>) adapter).getListPosition(adapterPosition);
        }
        return adapterPosition;
    }

    private void jumpFromFakePage() {
        if (!isInfiniteAdapter()) {
            return;
        }
        int count = getAdapter().getCount();
        int current = getCurrentItem();
        if (current == 0) {
            setCurrentItem(count - 2, false);
        } else if (current == count - 1) {
            setCurrentItem(1, false);
        }
    }
}
