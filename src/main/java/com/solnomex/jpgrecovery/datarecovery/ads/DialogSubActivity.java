/*
 * Shows a dialog-style screen offering two subscription purchases or a five-star rating panel,
 * chosen by an intent extra in onCreate. onCreate wires every button to onClick and creates a
 * BillingManager whose listener sets billingReady once initialization completes; until then
 * onClick only shows a toast. A purchase click records which offer was tapped under
 * PrefsStore.checkClickPayKey, and the purchase and error callbacks read that marker to decide
 * which event to log and which flags to store, then overwrite it with "success" or "fail". Views
 * are looked up through findCachedView, and the billing client is released in onDestroy.
 */
package com.solnomex.jpgrecovery.datarecovery.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ResourceIds.ViewIds;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.RemoteConfigKeys;
import com.solnomex.jpgrecovery.datarecovery.ads.v3.BillingManager;
import com.solnomex.jpgrecovery.datarecovery.ads.v3.TransactionDetails;

import java.util.HashMap;

public final class DialogSubActivity
        extends AppCompatActivity
        implements View.OnClickListener {
    /**
     * Set true only from onBillingInitialized; gates every click handled in onClick.
     */
    private boolean billingReady;
    /**
     * Created in onCreate and released in onDestroy; onActivityResult offers results to it first.
     */
    private BillingManager billingClient;
    /**
     * True after star4 or star5, false after star1 to star3 and false by default, so Accept
     * without touching a star just closes the screen.
     */
    private boolean highRating;
    /**
     * Raw map from Integer view id to View, created on first use by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Static helper the anonymous billing listener uses to set the flag on its enclosing activity.
     */
    public static final void setBillingReady(DialogSubActivity activity, boolean status){
        activity.billingReady=status;
    }

    @Override
    public void onClick(View view) {

        // The check sits before the switch, so while billing is not initialized even Cancel, the
        // stars and Accept only show this toast; the back button still closes the screen through
        // onBackPressed.
        if(!billingReady){
            RemoteConfigKeys.helper.showToast(getApplicationContext(), "Billing not initialized.");
        }
        else {
            switch (view.getId()) {
                case R.id.btnTrial:
                    // Storing the marker here lets onProductPurchased and onBillingError tell
                    // which of the two offers a result belongs to.
                    billingClient.purchase(this, RemoteConfigKeys.helper.getFreeKey());
                    PrefsStore.storeString(this, PrefsStore.checkClickPayKey, "dl1_buy");
                    RemoteConfigKeys.helper.logEvent("click_dialog_sub1", getApplicationContext());
                    break;

                case R.id.btn_vipmember:
                    billingClient.purchase(this, RemoteConfigKeys.helper.getPaidKey());
                    PrefsStore.storeString(this, PrefsStore.checkClickPayKey, "sub3_1_buy");
                    RemoteConfigKeys.helper.logEvent("sub3_1_buy_click", getApplicationContext());
                    break;

                // Four or five stars send the user to the store page on accept
                case R.id.star1:
                    // Each star case first clears all five to the empty image and then fills stars
                    // 1 up to the tapped one; for example, tapping star3 leaves stars 1 to 3
                    // filled and 4 to 5 empty.
                    resetStars();
                    ((ImageButton) findCachedView(ViewIds.star1)).setImageResource(R.drawable.favourites);
                    highRating = false;
                    return;
                case R.id.star2:
                    highRating = false;
                    resetStars();
                    ((ImageButton) findCachedView(ViewIds.star1)).setImageResource(R.drawable.favourites);
                    ((ImageButton) findCachedView(ViewIds.star2)).setImageResource(R.drawable.favourites);
                    return;
                case R.id.star3:
                    highRating = false;
                    resetStars();
                    ((ImageButton) findCachedView(ViewIds.star1)).setImageResource(R.drawable.favourites);
                    ((ImageButton) findCachedView(ViewIds.star2)).setImageResource(R.drawable.favourites);
                    ((ImageButton) findCachedView(ViewIds.star3)).setImageResource(R.drawable.favourites);
                    return;
                case R.id.star4:
                    highRating = true;
                    resetStars();
                    ((ImageButton) findCachedView(ViewIds.star1)).setImageResource(R.drawable.favourites);
                    ((ImageButton) findCachedView(ViewIds.star2)).setImageResource(R.drawable.favourites);
                    ((ImageButton) findCachedView(ViewIds.star3)).setImageResource(R.drawable.favourites);
                    ((ImageButton) findCachedView(ViewIds.star4)).setImageResource(R.drawable.favourites);
                    return;
                case R.id.star5:
                    highRating = true;
                    resetStars();
                    ((ImageButton) findCachedView(ViewIds.star1)).setImageResource(R.drawable.favourites);
                    ((ImageButton) findCachedView(ViewIds.star2)).setImageResource(R.drawable.favourites);
                    ((ImageButton) findCachedView(ViewIds.star3)).setImageResource(R.drawable.favourites);
                    ((ImageButton) findCachedView(ViewIds.star4)).setImageResource(R.drawable.favourites);
                    ((ImageButton) findCachedView(ViewIds.star5)).setImageResource(R.drawable.favourites);
                    return;
                case R.id.btnCancel:
                    finish();
                    return;
                case R.id.btnAccept:


                    // Only a high rating records rateClickKey and opens the store listing; a low
                    // rating or no rating finishes without saving anything.
                    if (highRating) {
                        PrefsStore.saveBoolean(PrefsStore.rateClickKey, true, getApplicationContext());
                        Uri localUri = Uri.parse("market://details?id=" + getPackageName());
                        Intent localIntent2 = new Intent(Intent.ACTION_VIEW, localUri);
                        localIntent2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        // If no app handles the market: scheme, the same listing is opened as a
                        // web page instead.
                        try {
                            startActivity(localIntent2);
                        } catch (ActivityNotFoundException localActivityNotFoundException) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        finish();
                        return;
                    }
                    finish();
                    return;
            }
        }
    }

    public final void resetStars() {
        ((ImageButton) findCachedView(ViewIds.star1)).setImageResource(R.drawable.favourites2);
        ((ImageButton) findCachedView(ViewIds.star2)).setImageResource(R.drawable.favourites2);
        ((ImageButton) findCachedView(ViewIds.star3)).setImageResource(R.drawable.favourites2);
        ((ImageButton) findCachedView(ViewIds.star4)).setImageResource(R.drawable.favourites2);
        ((ImageButton) findCachedView(ViewIds.star5)).setImageResource(R.drawable.favourites2);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sub);
        // The "name" extra picks which panel of the dialog is shown
        int dialogType = getIntent().getIntExtra("name", 0);
        // Type 5 shows main3 alone and type 4 shows bg_rate alone; any other value, including the
        // default 0, keeps the visibility set in the layout.
        if (dialogType == 5) {
            ((ConstraintLayout) findCachedView(ViewIds.main3)).setVisibility(View.VISIBLE);
            ((ConstraintLayout) findCachedView(ViewIds.bg_rate)).setVisibility(View.GONE);
            ((ConstraintLayout) findCachedView(ViewIds.bg1)).setVisibility(View.GONE);
        }
         else {
            if (dialogType == 4) {
                ((ConstraintLayout) findCachedView(ViewIds.main3)).setVisibility(View.GONE);
                ((ConstraintLayout) findCachedView(ViewIds.bg_rate)).setVisibility(View.VISIBLE);
                ((ConstraintLayout) findCachedView(ViewIds.bg1)).setVisibility(View.GONE);
            }
        }
        ((TextView) findCachedView(ViewIds.btnCancel)).setOnClickListener(this);
        ((ImageButton) findCachedView(ViewIds.btnTrial)).setOnClickListener(this);
        ((ImageButton) findCachedView(ViewIds.btn_vipmember)).setOnClickListener(this);
        ((ImageButton) findCachedView(ViewIds.star1)).setOnClickListener(this);
        ((ImageButton) findCachedView(ViewIds.star2)).setOnClickListener(this);
        ((ImageButton) findCachedView(ViewIds.star3)).setOnClickListener(this);
        ((ImageButton) findCachedView(ViewIds.star4)).setOnClickListener(this);
        ((ImageButton) findCachedView(ViewIds.star5)).setOnClickListener(this);
        ((ImageButton) findCachedView(ViewIds.btnAccept)).setOnClickListener(this);
        // The warning is only informative; the billing client is still created below.
        if (!BillingManager.isAvailable(this)) {
            Toast.makeText(this, "In-app billing service is unavailable, please upgrade Android Market", Toast.LENGTH_LONG).show();
        }

        billingClient = new BillingManager(
                this,
                "YOUR_BASE64_LICENSE_KEY",
                new BillingManager.BillingListener() {


                    @Override
                    public void onProductPurchased(String productId, TransactionDetails details) {
                        // The marker read here was stored by onClick; a marker other than the two
                        // purchase values logs nothing and stores no flags, yet the marker is
                        // still set to "success" and the screen closes.
                        String status=PrefsStore.readString(PrefsStore.checkClickPayKey,getApplicationContext());
                        // dl1_buy sets successSubKey while sub3_1_buy sets triedKey; both store
                        // the paid status under payKey.
                        if("dl1_buy".equals(status)) {
                            RemoteConfigKeys.helper.logEvent("dl1_buy_success", getApplicationContext());
                            PrefsStore.saveBoolean(PrefsStore.successSubKey, true, getApplicationContext());
                            PrefsStore.storeString(getApplicationContext(), PrefsStore.payKey, RemoteConfigKeys.helper.getPaidStatus());
                        }
                        else if("sub3_1_buy".equals(status)) {
                            RemoteConfigKeys.helper.logEvent("sub3_1_buy_success", getApplicationContext());
                            PrefsStore.saveBoolean(PrefsStore.triedKey, Boolean.valueOf(true), getApplicationContext());
                            PrefsStore.storeString(getApplicationContext(), PrefsStore.payKey, RemoteConfigKeys.helper.getPaidStatus());

                        }
                        PrefsStore.storeString(getApplicationContext(), PrefsStore.checkClickPayKey, "success");
                        finish();
                    }

                    @Override
                    public void onBillingError(int errorCode, Throwable error)
                    {
                        // Only the sub3_1_buy path finishes the screen on error, so after a
                        // dl1_buy failure the dialog stays open; in every case payKey is set to
                        // the not-paid status.
                        String status=PrefsStore.readString(PrefsStore.checkClickPayKey, getApplicationContext());
                        if("dl1_buy".equals(status)) {
                             RemoteConfigKeys.helper.logEvent("dl1_buy_fail", getApplicationContext());
                        }
                        else if("sub3_1_buy".equals(status)) {
                             RemoteConfigKeys.helper.logEvent("sub3_1_buy_fail", getApplicationContext());
                            finish();

                        }
                        PrefsStore.storeString(getApplicationContext(), PrefsStore.checkClickPayKey, "fail");
                        PrefsStore.storeString(getApplicationContext(), PrefsStore.payKey, RemoteConfigKeys.helper.getNotPaidStatus());
                    }

                    @Override
                    public void onBillingInitialized() {
                       setBillingReady(DialogSubActivity.this, true);
                    }

                    @Override
                    public void onPurchaseHistoryRestored() {
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The client is assigned near the end of onCreate, so it can still be null here if
        // onCreate did not reach that point.
        if (billingClient != null) {
            billingClient.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        // Results are offered to the billing client first; only results it does not handle go to
        // the default handling.
        if (!billingClient.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    // Looks up a view once and caches it by id
    public View findCachedView(int viewId) {
        if (viewCache == null)
            viewCache = new HashMap();
        // A lookup that returned null is stored as null, so that id is searched again on the next
        // call instead of being served from the cache.
        View view = (View) viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }
}
