// Stand-in for the Google Mobile Ads banner size: only the standard 320 x 50 dp banner.
package com.google.android.gms.ads;

public final class AdSize {

    /** The standard banner, 320 x 50 dp. */
    public static final AdSize BANNER = new AdSize(320, 50);

    /** Width in dp. */
    public final int width;

    /** Height in dp. */
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
