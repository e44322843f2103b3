/*
 * Shows a dialog with no title that cannot be cancelled and has two image buttons. It reports
 * which button was tapped to a SubscriptionListener and then closes. The listener must be set
 * through setSubscriptionListener before any tap, because onClick calls it without a null check.
 */
package com.solnomex.jpgrecovery.datarecovery.ads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ResourceIds;
import com.solnomex.jpgrecovery.datarecovery.ads.listener.SubscriptionListener;

public final class SubscriptionDialog extends Dialog implements View.OnClickListener {
    public void onClick(View v) {
        // Each button sends its fixed option string, "watch" or "trial", and then dismisses the
        // dialog; clicks on any other view do nothing.
        if (v != null && v.getId() == R.id.btnWatch) {
            this.subscriptionListener.onOptionSelected("watch");
            this.dismiss();
        } else if (v != null && v.getId() == R.id.btnTrial) {
            this.subscriptionListener.onOptionSelected("trial");
            this.dismiss();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = this.getLayoutInflater();
        // Because the dialog is not cancelable, touching outside it does not close it, and neither
        // does the base back handling.
        this.setCancelable(false);
        this.setContentView(inflater.inflate(R.layout.dialog_sub, null));
        ImageButton button = this.findViewById(ResourceIds.ViewIds.btnWatch);
        button.setOnClickListener(this);
        button = this.findViewById(ResourceIds.ViewIds.btnTrial);
        button.setOnClickListener(this);
    }

    public void onBackPressed() {
        // The dialog is not cancelable, so the base handler does not close it and this dismiss
        // call does; no option is reported to the listener in this case.
        super.onBackPressed();
        this.dismiss();
    }

    public final void setSubscriptionListener(SubscriptionListener subListener) {
        this.subscriptionListener = subListener;
    }

    private SubscriptionListener subscriptionListener;
    private Context context;

    public SubscriptionDialog(Context context) {
        super(context, R.style.DialogCustomTheme);
        this.context = context;
    }
}
