/*
 * Shows one of three subscription offer panels, chosen by the int extra "name" (1, 2 or 3), and
 * sells the offer through BillingManager. Countdown timers redraw hour, minute and second text and
 * hold back each panel's close button for a few seconds. Before each purchase, the click handler
 * writes a tag naming the button to PrefsStore under checkClickPayKey. The billing callbacks read
 * that tag back to pick the analytics event, the paid status and the next step. The first close
 * reveals a second panel and sets fallbackShown; a later close, a back press or a successful
 * purchase leaves through openNextScreen.
 */
package com.solnomex.jpgrecovery.datarecovery.ads;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ResourceIds.ViewIds;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.RemoteConfigKeys;
import com.solnomex.jpgrecovery.datarecovery.ads.v3.BillingManager;
import com.solnomex.jpgrecovery.datarecovery.ads.v3.TransactionDetails;
import com.solnomex.jpgrecovery.datarecovery.screens.LockScreenActivity;
import com.solnomex.jpgrecovery.datarecovery.screens.MainActivity;

import java.util.Calendar;
import java.util.HashMap;

public final class EventSubActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Offer variant read from the "name" extra: 1 selects the bgNewYear panel, 2 the bgNoel panel,
     * 3 the bgVip panel, and any other value shows none of them.
     */
    private int eventType;
    /**
     * Remaining countdown in milliseconds; setupEventScreen overwrites it, and each New Year timer
     * tick lowers it by 1000. An int holds a full day of 86,400,000 ms without overflow.
     */
    private int newYearMillis = 1000;
    private int noelMillis = 1000;
    private BillingManager billingProcessor;
    /**
     * Stays false until onBillingInitialized fires; until then onClick only shows a toast and
     * starts no purchase.
     */
    private boolean billingReady;
    /**
     * Becomes true once restoreMainLayout has shown the second panel, so the next close or failed
     * purchase calls openNextScreen instead.
     */
    private boolean fallbackShown;
    /**
     * Raw map from Integer view id to View, created lazily by findCachedView.
     */
    private HashMap viewCache;


    /**
     * Static bridges so the anonymous timers and billing listener below can reach private members
     * and fields of this activity.
     */
    public static final void tickNewYear(EventSubActivity eventSubActivity, long millis) {
        eventSubActivity.updateNewYearText(millis);
    }

    public static final void setFallbackShown(EventSubActivity eventSubActivity, boolean shown) {
        eventSubActivity.fallbackShown = shown;
    }

    public static final boolean isFallbackShown(EventSubActivity eventSubActivity) {
        return eventSubActivity.fallbackShown;
    }

    public static final void showMainLayout(EventSubActivity eventSubActivity) {
        eventSubActivity.restoreMainLayout();
    }

    public static final void tickNoel(EventSubActivity eventSubActivity, long millis) {
        eventSubActivity.updateNoelText(millis);
    }

    public static final void setBillingReady(EventSubActivity eventSubActivity, boolean ready) {
        eventSubActivity.billingReady = ready;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Nothing is stored or logged here, so a click made before billing is ready leaves the
        // saved click tag unchanged.
        if (!this.billingReady) {
            RemoteConfigKeys.helper.showToast(getApplicationContext(), "Billing not initialized.");
            return;
        }
        switch (view.getId()) {
            case R.id.btnNewTrial: {
                this.billingProcessor.purchase(this, RemoteConfigKeys.helper.getSale50Key());
                // This tag is the only link between the button pressed and the later billing
                // callback, which reads it to decide what to log and record.
                PrefsStore.storeString(this, PrefsStore.checkClickPayKey, "new_1_buy");
                RemoteConfigKeys.helper.logEvent("new_1_buy_click", getApplicationContext());
                return;
            }
            case R.id.btnNewTrial2: {
                this.billingProcessor.purchase(this, RemoteConfigKeys.helper.getSale50Key());
                PrefsStore.storeString(this, PrefsStore.checkClickPayKey, "new_1_try");
                RemoteConfigKeys.helper.logEvent("new_1_try_click", getApplicationContext());
                return;
            }
            case R.id.btnVipNotNow:
                // Hides only the second VIP panel and keeps the user on this screen; no pay status
                // is written.
                findCachedView(ViewIds.bgvip2).setVisibility(View.GONE);
                return;
            case R.id.btnVipPurchase: {
                this.billingProcessor.purchase(this, RemoteConfigKeys.helper.getPaidKey());
                PrefsStore.storeString(this, PrefsStore.checkClickPayKey, "vip_1_buy");
                RemoteConfigKeys.helper.logEvent("vip1_buy_click", getApplicationContext());
                return;
            }
            case R.id.btnVipTrial: {
                this.billingProcessor.purchase(this, RemoteConfigKeys.helper.getFreeKey());
                PrefsStore.storeString(this, PrefsStore.checkClickPayKey, "vip_1_try");
                RemoteConfigKeys.helper.logEvent("vip1_try_click", getApplicationContext());
                return;
            }
            case R.id.btn_vipmember: {
                this.billingProcessor.purchase(this, RemoteConfigKeys.helper.getPaidKey());
                PrefsStore.storeString(this, PrefsStore.checkClickPayKey, "vip_2_buy");
                RemoteConfigKeys.helper.logEvent("vip2_buy_click", getApplicationContext());
                return;
            }
            case R.id.btnnoTrial: {
                this.billingProcessor.purchase(this, RemoteConfigKeys.helper.getSale50Key());
                PrefsStore.storeString(this, PrefsStore.checkClickPayKey, "no_1_buy");
                RemoteConfigKeys.helper.logEvent("no_1_buy_click", getApplicationContext());
                return;
            }
            case R.id.btnnoTrial2: {
                this.billingProcessor.purchase(this, RemoteConfigKeys.helper.getSale50Key());
                PrefsStore.storeString(this, PrefsStore.checkClickPayKey, "no_1_try");
                RemoteConfigKeys.helper.logEvent("no1_try_click", getApplicationContext());
                return;
            }
            case R.id.imgNewCancel:
            case R.id.imgVipCancel:
            case R.id.imgnoCancel:
                // The first close shows the variant's second panel, and restoreMainLayout sets
                // fallbackShown. Any later close leaves the screen. Either way, the pay status is
                // set to not paid below.
                if (!this.fallbackShown) {
                    restoreMainLayout();
                } else {
                    this.fallbackShown = true;
                    openNextScreen();
                }
                PrefsStore.storeString(getApplicationContext(), PrefsStore.payKey, RemoteConfigKeys.helper.getNotPaidStatus());
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the activity is not simply popped. It records not paid and
        // routes through openNextScreen, which finishes this activity.
        PrefsStore.storeString(getApplicationContext(), PrefsStore.payKey, RemoteConfigKeys.helper.getNotPaidStatus());
        openNextScreen();
    }

    /**
     * Picks the next screen and finishes this one. The lock screen opens only when the lockKey
     * flag is true and a password string is stored; otherwise MainActivity opens.
     */
    public final void openNextScreen() {
        if (PrefsStore.getBoolean2(PrefsStore.lockKey, this)) {
            if (PrefsStore.readString(PrefsStore.isPasswordKey, getApplicationContext()) != null) {
                Intent intent = new Intent(this, LockScreenActivity.class);
                // The lock screen receives the literal string "null" under "ispass", not a null
                // value.
                intent.putExtra("ispass", "null");
                startActivity(intent);
                finish();
                return;
            }
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @SuppressLint({"ResourceAsColor"})
    private final void setupEventScreen() {
        // Must run after setContentView, because every findCachedView call below looks up views in
        // the inflated layout.
        this.eventType = getIntent().getIntExtra("name", 0);
        int type = this.eventType;
        if (type == 1) {
            findCachedView(ViewIds.bgNewYear).setVisibility(View.VISIBLE);
            Calendar instance = Calendar.getInstance();
            // milliseconds left until midnight
            this.newYearMillis = 86400000 - (instance.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000) - (instance.get(Calendar.MINUTE) * 60 * 1000) - (instance.get(Calendar.SECOND) * 1000);
            // Counts down newYearMillis at a 1000 ms interval. The text shows the field, not
            // millisUntilFinished, and the field drops by 1000 on each tick.
            new CountDownTimer(this.newYearMillis, 1000) {
                private int ticks;

                @Override
                public void onFinish() {
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: opened at 22:30:15, newYearMillis is 86,400,000 − 79,200,000 −
                    // 1,800,000 − 15,000 = 5,385,000, so the first tick shows 01:29:45.
                    EventSubActivity.tickNewYear(EventSubActivity.this, (long) EventSubActivity.this.getNewYearMillis());
                    EventSubActivity.this.setNewYearMillis(EventSubActivity.this.getNewYearMillis() - 1000);
                    ticks++;
                    // the cancel button appears only after the first ticks
                    if (ticks > 7) {
                        EventSubActivity.this.findCachedView(ViewIds.imgNewCancel).setVisibility(View.VISIBLE);
                        return;
                    }
                    EventSubActivity.this.findCachedView(ViewIds.imgNewCancel).setVisibility(View.GONE);
                }
            }.start();
        } else if (type == 2) {
            findCachedView(ViewIds.bgNoel).setVisibility(View.VISIBLE);
            Calendar instance2 = Calendar.getInstance();
            int hour = instance2.get(Calendar.HOUR_OF_DAY);
            // Computed for every Noel case, but only the day-25 branch below starts a countdown
            // from it.
            this.noelMillis = 86400000 - (hour * 60 * 60 * 1000) - (instance2.get(Calendar.MINUTE) * 60 * 1000) - (instance2.get(Calendar.SECOND) * 1000);
            // the countdown is shown only from 16:00 on the 25th
            if (hour < 16) {
                findCachedView(ViewIds.lnTimeNo).setVisibility(View.GONE);
                findCachedView(ViewIds.txtnot1).setVisibility(View.GONE);
                // Each tick hides the close button, and onFinish shows it once the 8000 ms have
                // elapsed.
                new CountDownTimer(8000, 1000) {
                    @Override
                    public void onFinish() {
                        EventSubActivity.this.findCachedView(ViewIds.imgnoCancel).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        EventSubActivity.this.findCachedView(ViewIds.imgnoCancel).setVisibility(View.GONE);
                    }
                }.start();
            } else if (instance2.get(Calendar.DAY_OF_MONTH) == 25) {
                findCachedView(ViewIds.lnTimeNo).setVisibility(View.VISIBLE);
                findCachedView(ViewIds.txtnot1).setVisibility(View.VISIBLE);
                // Same tick pattern as the New Year timer, but it drives the Noel text fields and
                // noelMillis.
                new CountDownTimer((long) this.noelMillis, 1000) {
                    private int ticks;

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        EventSubActivity.tickNoel(EventSubActivity.this, (long) EventSubActivity.this.getNoelMillis());
                        EventSubActivity.this.setNoelMillis(EventSubActivity.this.getNoelMillis() - 1000);
                        ticks++;
                        if (ticks > 7) {
                            EventSubActivity.this.findCachedView(ViewIds.imgnoCancel).setVisibility(View.VISIBLE);
                            return;
                        }
                        EventSubActivity.this.findCachedView(ViewIds.imgnoCancel).setVisibility(View.GONE);
                    }
                }.start();
            } else {
                findCachedView(ViewIds.lnTimeNo).setVisibility(View.GONE);
                findCachedView(ViewIds.txtnot1).setVisibility(View.GONE);
                new CountDownTimer(8000, 1000) {
                    @Override
                    public void onFinish() {
                        EventSubActivity.this.findCachedView(ViewIds.imgnoCancel).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        EventSubActivity.this.findCachedView(ViewIds.imgnoCancel).setVisibility(View.GONE);
                    }
                }.start();
            }
        } else if (type == 3) {
            findCachedView(ViewIds.bgVip).setVisibility(View.VISIBLE);
            // The VIP variant has no clock; this timer only keeps imgVipCancel hidden for 8
            // seconds.
            new CountDownTimer(8000, 1000) {
                @Override
                public void onFinish() {
                    EventSubActivity.this.findCachedView(ViewIds.imgVipCancel).setVisibility(View.VISIBLE);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    EventSubActivity.this.findCachedView(ViewIds.imgVipCancel).setVisibility(View.GONE);
                }
            }.start();
        }
    }

    public final void setNewYearMillis(int millis) {
        this.newYearMillis = millis;
    }

    public final int getNewYearMillis() {
        return this.newYearMillis;
    }

    /**
     * Splits millis into hours, minutes and seconds with integer division, then zero-pads each
     * part below 10 to two digits. Example: 5,385,000 gives hours 1, rest 1,785,000, minutes 29
     * and seconds (1,785,000 − 1,740,000) / 1000 = 45, shown as "01", "29", "45".
     */
    private final void updateNewYearText(long millis) {
        long sixty = (long) 60;
        long hours = ((millis / 1000) / sixty) / sixty;
        // Subtracts the whole hours, so minutes and seconds come only from the remainder.
        long rest = millis - (((long) 60) * hours * ((long) 60) * ((long) 1000));
        long minutes = rest / ((long) 60000);
        long seconds = (rest - (((long) 60) * minutes * ((long) 1000))) / ((long) 1000);
        if (hours < 10) {
            TextView textView = (TextView) findCachedView(ViewIds.txtnewHour);
            textView.setText("0" + hours);
        } else {
            TextView textView2 = (TextView) findCachedView(ViewIds.txtnewHour);
            textView2.setText(String.valueOf(hours));
        }
        if (minutes < 10) {
            TextView textView3 = (TextView) findCachedView(ViewIds.txtnewMinute);
            textView3.setText("0" + minutes);
        } else {
            TextView textView4 = (TextView) findCachedView(ViewIds.txtnewMinute);
            textView4.setText(String.valueOf(minutes));
        }
        if (seconds < 10) {
            TextView textView5 = (TextView) findCachedView(ViewIds.txtnewSeconds);
            textView5.setText("0" + seconds);
            return;
        }
        TextView textView6 = (TextView) findCachedView(ViewIds.txtnewSeconds);
        textView6.setText(String.valueOf(seconds));
    }

    public final void setNoelMillis(int millis) {
        this.noelMillis = millis;
    }

    public final int getNoelMillis() {
        return this.noelMillis;
    }

    /**
     * Same split and padding as updateNewYearText, but it writes to the Noel hour, minute and
     * second views.
     */
    private final void updateNoelText(long millis) {
        long sixty = (long) 60;
        long hours = ((millis / 1000) / sixty) / sixty;
        long rest = millis - (((long) 60) * hours * ((long) 60) * ((long) 1000));
        long minutes = rest / ((long) 60000);
        long seconds = (rest - (((long) 60) * minutes * ((long) 1000))) / ((long) 1000);
        if (hours < 10) {
            TextView textView = (TextView) findCachedView(ViewIds.txtnoHour);
            textView.setText("0" + hours);
        } else {
            TextView textView2 = (TextView) findCachedView(ViewIds.txtnoHour);
            textView2.setText(String.valueOf(hours));
        }
        if (minutes < 10) {
            TextView textView3 = (TextView) findCachedView(ViewIds.txtnoMinute);
            textView3.setText("0" + minutes);
        } else {
            TextView textView4 = (TextView) findCachedView(ViewIds.txtnoMinute);
            textView4.setText(String.valueOf(minutes));
        }
        if (seconds < 10) {
            TextView textView5 = (TextView) findCachedView(ViewIds.txtnoSeconds);
            textView5.setText("0" + seconds);
            return;
        }
        TextView textView6 = (TextView) findCachedView(ViewIds.txtnoSeconds);
        textView6.setText(String.valueOf(seconds));
    }

    /**
     * Hides all three second panels, whichever variant is active. Failed trial purchases use it to
     * return to the primary offer.
     */
    public final void hideBanners() {
        findCachedView(ViewIds.mainno2).setVisibility(View.GONE);
        findCachedView(ViewIds.bgvip2).setVisibility(View.GONE);
        findCachedView(ViewIds.mainNew2).setVisibility(View.GONE);
    }

    /**
     * Called after setupEventScreen, so every button of every variant gets this activity as its
     * listener, including buttons inside panels that stay hidden.
     */
    public final void bindClickListeners() {
        findCachedView(ViewIds.btnNewTrial).setOnClickListener(this);
        findCachedView(ViewIds.btnNewTrial2).setOnClickListener(this);
        findCachedView(ViewIds.imgNewCancel).setOnClickListener(this);
        findCachedView(ViewIds.btnnoTrial).setOnClickListener(this);
        findCachedView(ViewIds.btnnoTrial2).setOnClickListener(this);
        findCachedView(ViewIds.imgnoCancel).setOnClickListener(this);
        findCachedView(ViewIds.btnVipPurchase).setOnClickListener(this);
        findCachedView(ViewIds.btnVipTrial).setOnClickListener(this);
        findCachedView(ViewIds.imgVipCancel).setOnClickListener(this);
        findCachedView(ViewIds.btn_vipmember).setOnClickListener(this);
        findCachedView(ViewIds.btnVipNotNow).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sub_event);
        setupEventScreen();
        bindClickListeners();
        // Only warns the user; the BillingManager is still created below, and clicks remain
        // blocked until initialization reports success.
        if (!BillingManager.isAvailable(this)) {
            Toast.makeText(this, "In-app billing service is unavailable, please upgrade Android Market", Toast.LENGTH_LONG).show();
        }
        this.billingProcessor = new BillingManager(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", new BillingManager.BillingListener() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // the offer the user clicked decides which event is logged
                String clickedPay = PrefsStore.readString(PrefsStore.checkClickPayKey, EventSubActivity.this.getApplicationContext());
                if ("no_1_buy".equals(clickedPay)) {
                    RemoteConfigKeys.helper.logEvent("no_1_buy_success", EventSubActivity.this.getApplicationContext());
                    PrefsStore.saveBoolean(PrefsStore.successSubKey, true, EventSubActivity.this.getApplicationContext());
                    PrefsStore.storeString(EventSubActivity.this.getApplicationContext(), PrefsStore.payKey, RemoteConfigKeys.helper.getPaidStatus());
                } else if ("no_1_try".equals(clickedPay)) {
                    RemoteConfigKeys.helper.logEvent("no_1_buy_success", EventSubActivity.this.getApplicationContext());
                    PrefsStore.storeString(EventSubActivity.this.getApplicationContext(), PrefsStore.payKey, RemoteConfigKeys.helper.getPaidStatus());
                } else if ("new_1_buy".equals(clickedPay)) {
                    RemoteConfigKeys.helper.logEvent("new_1_buy_success", EventSubActivity.this.getApplicationContext());
                    PrefsStore.saveBoolean(PrefsStore.successSubKey, true, EventSubActivity.this.getApplicationContext());
                    PrefsStore.storeString(EventSubActivity.this.getApplicationContext(), PrefsStore.payKey, RemoteConfigKeys.helper.getPaidStatus());
                } else if ("new_1_try".equals(clickedPay)) {
                    RemoteConfigKeys.helper.logEvent("new_1_buy_success", EventSubActivity.this.getApplicationContext());
                    PrefsStore.storeString(EventSubActivity.this.getApplicationContext(), PrefsStore.payKey, RemoteConfigKeys.helper.getPaidStatus());
                } else if ("vip_1_buy".equals(clickedPay)) {
                    RemoteConfigKeys.helper.logEvent("vip_1_buy_success", EventSubActivity.this.getApplicationContext());
                    PrefsStore.saveBoolean(PrefsStore.successSubKey, true, EventSubActivity.this.getApplicationContext());
                    PrefsStore.storeString(EventSubActivity.this.getApplicationContext(), PrefsStore.payKey, RemoteConfigKeys.helper.getPaidStatus());
                } else if ("vip_1_try".equals(clickedPay)) {
                    RemoteConfigKeys.helper.logEvent("vip_1_try_success", EventSubActivity.this.getApplicationContext());
                    PrefsStore.storeString(EventSubActivity.this.getApplicationContext(), PrefsStore.payKey, RemoteConfigKeys.helper.getPaidStatus());
                } else if ("vip_2_buy".equals(clickedPay)) {
                    RemoteConfigKeys.helper.logEvent("vip_2_buy_success", EventSubActivity.this.getApplicationContext());
                    PrefsStore.storeString(EventSubActivity.this.getApplicationContext(), PrefsStore.payKey, RemoteConfigKeys.helper.getPaidStatus());
                }
                // Overwrites the click tag so a later callback cannot match this purchase's tag
                // again, then leaves the screen.
                PrefsStore.storeString(EventSubActivity.this.getApplicationContext(), PrefsStore.checkClickPayKey, "success");
                EventSubActivity.this.openNextScreen();
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                // Try failures and vip_1_buy hide the second panels. Other buy failures follow the
                // same close-once-then-leave rule as the cancel buttons.
                String clickedPay = PrefsStore.readString(PrefsStore.checkClickPayKey, EventSubActivity.this.getApplicationContext());
                if ("new_1_try".equals(clickedPay)) {
                    RemoteConfigKeys.helper.logEvent("new_1_try_fail", EventSubActivity.this.getApplicationContext());
                    EventSubActivity.this.hideBanners();
                } else if ("new_1_buy".equals(clickedPay)) {
                    RemoteConfigKeys.helper.logEvent("new_1_buy_fail", EventSubActivity.this.getApplicationContext());
                    if (!EventSubActivity.isFallbackShown(EventSubActivity.this)) {
                        EventSubActivity.showMainLayout(EventSubActivity.this);
                    } else {
                        EventSubActivity.setFallbackShown(EventSubActivity.this, true);
                        EventSubActivity.this.openNextScreen();
                    }
                } else if ("no_1_try".equals(clickedPay)) {
                    RemoteConfigKeys.helper.logEvent("no_1_try_fail", EventSubActivity.this.getApplicationContext());
                    EventSubActivity.this.hideBanners();
                } else if ("no_1_buy".equals(clickedPay)) {
                    RemoteConfigKeys.helper.logEvent("no_1_buy_fail", EventSubActivity.this.getApplicationContext());
                    if (!EventSubActivity.isFallbackShown(EventSubActivity.this)) {
                        EventSubActivity.showMainLayout(EventSubActivity.this);
                    } else {
                        EventSubActivity.setFallbackShown(EventSubActivity.this, true);
                        EventSubActivity.this.openNextScreen();
                    }
                } else if ("vip_1_try".equals(clickedPay)) {
                    RemoteConfigKeys.helper.logEvent("vip_1_try_fail", EventSubActivity.this.getApplicationContext());
                    EventSubActivity.this.hideBanners();
                } else if ("vip_1_buy".equals(clickedPay)) {
                    RemoteConfigKeys.helper.logEvent("vip_1_buy_fail", EventSubActivity.this.getApplicationContext());
                    EventSubActivity.this.hideBanners();
                } else if ("vip_2_buy".equals(clickedPay)) {
                    RemoteConfigKeys.helper.logEvent("vip2_buy_fail", EventSubActivity.this.getApplicationContext());
                    if (!EventSubActivity.isFallbackShown(EventSubActivity.this)) {
                        EventSubActivity.showMainLayout(EventSubActivity.this);
                    } else {
                        EventSubActivity.setFallbackShown(EventSubActivity.this, true);
                        EventSubActivity.this.openNextScreen();
                    }
                    // Returns early, so for vip_2_buy the tag and pay status below are not reset.
                    return;
                }
                // Every path except vip_2_buy ends here, including an unmatched tag, and records
                // the failure and not-paid status.
                PrefsStore.storeString(EventSubActivity.this.getApplicationContext(), PrefsStore.checkClickPayKey, "fail");
                PrefsStore.storeString(EventSubActivity.this.getApplicationContext(), PrefsStore.payKey, RemoteConfigKeys.helper.getNotPaidStatus());
            }

            @Override
            public void onBillingInitialized() {
                // Opens the gate checked at the top of onClick.
                EventSubActivity.setBillingReady(EventSubActivity.this, true);
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }
        });
    }

    @Override
    public void onDestroy() {
        // The manager can be null if onCreate did not reach its construction, so release is called
        // only when it exists.
        BillingManager manager = this.billingProcessor;
        if (manager != null) {
            manager.release();
        }
        super.onDestroy();
    }

    /**
     * Marks the fallback as shown, then reveals the second panel for the current eventType. Any
     * other type only sets the flag.
     */
    private final void restoreMainLayout() {
        this.fallbackShown = true;
        int type = this.eventType;
        if (type == 1) {
            findCachedView(ViewIds.mainNew2).setVisibility(View.VISIBLE);
        } else if (type == 2) {
            findCachedView(ViewIds.mainno2).setVisibility(View.VISIBLE);
        } else if (type == 3) {
            findCachedView(ViewIds.bgvip2).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The billing manager is offered the result first; super runs only when it reports that
        // the result was not its own. This relies on onCreate having created the manager.
        if (!this.billingProcessor.handleActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    // caches findViewById results by id
    public View findCachedView(int id) {
        // The map is created on first use, so this works whenever the first lookup happens.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A missing view is stored as null but looked up again on the next call, because a null
        // entry is treated like no entry.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
