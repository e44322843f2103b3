package com.solnomex.jpgrecovery.datarecovery.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner ad into a screen's banner slot.
 */
public class BannerAds {

    public static class AdLoader {

        /**
         * Creates the banner, adds it to the layout and loads it. The screen resumes, pauses and
         * destroys the returned view with its own lifecycle.
         */
        public static AdView loadBanner(Activity activity, RelativeLayout layout, String adUnitId, AdSize size) {
            AdView adView = new AdView(activity);
            adView.setAdSize(size);
            adView.setAdUnitId(adUnitId);
            layout.addView(adView);
            adView.loadAd();
            return adView;
        }
    }
}
