// Stand-in for the Google Mobile Ads banner size: only the standard 320 x 50 dp banner.
package com.google.android.gms.ads;

public final class e {

    /** The standard banner, 320 x 50 dp. */
    public static final e a = new e(320, 50);

    /** Width in dp. */
    public final int width;

    /** Height in dp. */
    public final int height;

    public e(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
