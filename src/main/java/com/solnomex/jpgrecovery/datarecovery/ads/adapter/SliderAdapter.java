/*
 * Supplies image pages to a looping pager: each page is inflated from one layout and given a
 * background drawable chosen by its list position.
 */
package com.solnomex.jpgrecovery.datarecovery.ads.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.solnomex.jpgrecovery.datarecovery.R;

import java.util.ArrayList;

public class SliderAdapter extends LoopingPagerAdapter<Integer> {


    public SliderAdapter(Context context, ArrayList<Integer> dataList, boolean isInfinite) {
        super(context, dataList, isInfinite);
    }

    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {

        return LayoutInflater.from(context).inflate(R.layout.item_pager, container, false);
    }

    @Override
    protected void bindView(View view, int listPosition, int viewType) {
        // Only the position decides the background; the Integer items in dataList are not read
        // here.
        view.findViewById(R.id.image).setBackgroundResource(getBackgroundResource(listPosition));
    }

    private int getBackgroundResource(int position) {
        switch (position) {
            case 0:
                return R.drawable.bg_sl_1;
            case 1:
                return R.drawable.bg_sl_2;
            case 2:
                return R.drawable.bg_sl_3;
            // Positions past 2 fall back to the first background, so a fourth item shows bg_sl_1
            // again.
            default:
                return R.drawable.bg_sl_1;
        }
    }

    @Override
    protected int getItemViewType(int listPosition) {
        // Every page gets the same constant type, so all pages share one layout.
        return 100;
    }
}
