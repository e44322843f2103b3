/*
 * Shows a non-cancelable prompt asking the user to rate the app. Two click targets, the rating
 * area and the rating button, run the same steps: store the IS_RATE_COUNTRY flag as true through
 * PrefsStore, open this app's store listing through a market: URI, fall back to the web listing
 * page when no activity handles that scheme, then dismiss the dialog 500 ms later.
 */
package com.solnomex.jpgrecovery.datarecovery.d;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ResourceIds.ViewIds;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;

import kotlin.jvm.internal.Intrinsics;

public final class RatingDialog extends Dialog {
    /**
     * Host context from the constructor; the click handlers use it for the preference write, the
     * package name and starting the store activity.
     */
    private Context context;

    /**
     * Gives the anonymous click listeners below access to the host context.
     */
    public final Context getHostContext() {
        return this.context;
    }

    public RatingDialog(Context context) {
        super(context, R.style.DialogCustomTheme);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = getLayoutInflater();

        Intrinsics.checkNotNullExpressionValue(layoutInflater, "this.layoutInflater");
        // With cancel disabled, back presses and outside touches leave the dialog open, so in this
        // class only the two click handlers below close it.
        setCancelable(false);
        setContentView(layoutInflater.inflate(R.layout.dialog_rating, null));


        findViewById(ViewIds.constraintRating).setOnClickListener(new

                                                                                        View.OnClickListener() {
                                                                                            @Override
                                                                                            public final void onClick(View view) {
                                                                                                // The flag is saved before the store is launched, so
                                                                                                // it is recorded even if a launch throws.
                                                                                                PrefsStore.saveBoolean("IS_RATE_COUNTRY", true, RatingDialog.this.getHostContext());
                                                                                                String packageName = RatingDialog.this.getHostContext().getPackageName();
                                                                                                try {
                                                                                                    // The listing is chosen by appending the host
                                                                                                    // context's package name to the details query of the
                                                                                                    // market: URI.
                                                                                                    RatingDialog.this.getHostContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                                                                                } catch (ActivityNotFoundException e) {
                                                                                                    // Reached only when no installed activity can handle
                                                                                                    // the market: URI; the same package name is used in
                                                                                                    // the web store address.
                                                                                                    RatingDialog.this.getHostContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                                                                                                }
                                                                                                // new Handler() binds to the calling thread's
                                                                                                // Looper, which is the main thread inside a click
                                                                                                // callback, and dismisses the dialog half a second
                                                                                                // after the launch request instead of at once.
                                                                                                new Handler().postDelayed(new Runnable() {
                                                                                                    @Override
                                                                                                    public final void run() {
                                                                                                        RatingDialog.this.dismiss();
                                                                                                    }
                                                                                                }, 500);
                                                                                            }
                                                                                        });
        // Repeats the steps of the handler above for the rating button, so a change to one handler
        // must be copied to the other.
        findViewById(ViewIds.btnRating).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrefsStore.saveBoolean("IS_RATE_COUNTRY", true, RatingDialog.this.getHostContext());
                String packageName = RatingDialog.this.getHostContext().getPackageName();
                try {
                    RatingDialog.this.getHostContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    RatingDialog.this.getHostContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        RatingDialog.this.dismiss();
                    }
                }, 500);
            }
        });
    }


}
