// Stand-in for the Looping ViewPager adapter base: a PagerAdapter that, when infinite, adds one
// fake page at each end (position 0 shows the last item, position size + 1 the first) so the
// pager can loop.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {

    /** The context given to the constructor. */
    protected Context context;
    private final ArrayList<T> itemList;
    private final boolean isInfinite;

    public LoopingPagerAdapter(Context context, ArrayList<T> itemList, boolean isInfinite) {
        this.context = context;
        this.itemList = itemList == null ? new ArrayList<>() : itemList;
        this.isInfinite = isInfinite;
    }

    /** Makes the view for a page. */
    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    /** Binds the item at listPosition to a page view. */
    protected abstract void bindView(View convertView, int listPosition, int viewType);

    /** The view type of the item at listPosition. */
    protected int getItemViewType(int listPosition) {
        return 0;
    }

    public boolean isInfinite() {
        return isInfinite;
    }

    /** The number of real items. */
    public int getListCount() {
        return itemList.size();
    }

    /** Maps an adapter position to a position in the item list. */
    public int getListPosition(int adapterPosition) {
        int size = itemList.size();
        if (!isInfinite || size == 0) {
            return adapterPosition;
        }
        return ((adapterPosition - 1) % size + size) % size;
    }

    @Override
    public int getCount() {
        int size = itemList.size();
        return isInfinite && size > 0 ? size + 2 : size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int listPosition = getListPosition(position);
        int viewType = getItemViewType(listPosition);
        View view = inflateView(viewType, container, listPosition);
        bindView(view, listPosition, viewType);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
