/*
 * Shows a subscription paywall with a looping, auto-scrolling slider, purchase buttons and a
 * delayed close button, and records the outcome in PrefsStore. onCreate wires the slider, the
 * click handlers and a BillingManager whose listener callbacks drive the rest:
 * onBillingInitialized sets billingReady, and onClick needs that flag before it does anything.
 * Before each purchase, onClick stores a click tag under checkClickPayKey. The success and error
 * callbacks read that tag back to pick which event to log and which flag to save, then overwrite
 * it with "success" or "fail". Dismissing the paywall first reveals a second offer layout (main2)
 * once; the next dismissal moves on through openNextScreen.
 */
package com.solnomex.jpgrecovery.datarecovery.ads

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.asksira.loopingviewpager.LoopingViewPager
import com.rd.PageIndicatorView
import com.solnomex.jpgrecovery.datarecovery.R
import com.solnomex.jpgrecovery.datarecovery.ResourceIds.ViewIds
import com.solnomex.jpgrecovery.datarecovery.ads.adapter.SliderAdapter
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.RemoteConfigKeys
import com.solnomex.jpgrecovery.datarecovery.ads.v3.BillingManager
import com.solnomex.jpgrecovery.datarecovery.ads.v3.TransactionDetails
import com.solnomex.jpgrecovery.datarecovery.screens.LockScreenActivity
import com.solnomex.jpgrecovery.datarecovery.screens.MainActivity

/**
 * Acts as the click listener for the purchase buttons, the close image and both cancel texts
 * registered in onCreate, and dispatches on the view id.
 */
class SubActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Stays null until onCreate builds it and is released in onDestroy; the !! uses elsewhere
     * assume onCreate has already run.
     */
    private var billingProcessor: BillingManager? = null
    /**
     * Stays false until onBillingInitialized, so every click handled in onClick, including the
     * close image, only shows a toast before then.
     */
    private var billingReady = false
    /**
     * Makes the first dismissal show the main2 offer and later dismissals leave the screen;
     * showOffer sets it.
     */
    private var offerShown = false
    var pagerAdapter: SliderAdapter? = null
        private set

    override fun onClick(view: View?) {
        if (!billingReady) {
            RemoteConfigKeys.helper.showToast(applicationContext, "Billing not initialized.")
            return
        }
        when (view!!.id) {
            R.id.btn2Trial -> {
                // triedKey is only set after a trial purchase succeeds. From then on both trial
                // buttons buy the paid product, so the free product is offered only until one
                // trial goes through.
                if (PrefsStore.getBoolean2(PrefsStore.triedKey, applicationContext)) {
                    billingProcessor!!.purchase(this, RemoteConfigKeys.helper.getPaidKey())
                } else {
                    billingProcessor!!.purchase(this, RemoteConfigKeys.helper.getFreeKey())
                }
                // The billing listener reads this tag back to attribute the later success or
                // failure to this button.
                PrefsStore.storeString(
                    this@SubActivity,
                    PrefsStore.checkClickPayKey,
                    "sub2_1_try"
                )
                RemoteConfigKeys.helper.logEvent(
                    "sub2_1_try_click",
                    applicationContext
                )
            }
            R.id.btnTrial -> {
                if (PrefsStore.getBoolean2(PrefsStore.triedKey, applicationContext)) {
                    billingProcessor!!.purchase(this, RemoteConfigKeys.helper.getPaidKey())
                } else {
                    billingProcessor!!.purchase(this, RemoteConfigKeys.helper.getFreeKey())
                }
                PrefsStore.storeString(
                    this@SubActivity,
                    PrefsStore.checkClickPayKey,
                    "sub1_1_try"
                )
                RemoteConfigKeys.helper.logEvent(
                    "sub1_1_try_click",
                    applicationContext
                )
            }
            R.id.btnYearly -> {
                billingProcessor!!.purchase(this, RemoteConfigKeys.helper.getPaidKey())
                PrefsStore.storeString(
                    this@SubActivity,
                    PrefsStore.checkClickPayKey,
                    "sub1_1_buy"
                )
                RemoteConfigKeys.helper.logEvent(
                    "sub1_1_buy_click",
                    applicationContext
                )
            }
            // First tap reveals the offer layout and the second tap leaves. Either way the pay
            // status is reset to not-paid.
            R.id.imgCancel -> {
                if (!offerShown) {
                    showOffer()
                } else {
                    offerShown = true
                    openNextScreen()
                }
                PrefsStore.storeString(
                    applicationContext,
                    PrefsStore.payKey,
                    RemoteConfigKeys.helper.getNotPaidStatus()
                )
            }
            // Both cancel texts only hide the offer overlay, which returns to the main paywall
            // without leaving the activity.
            R.id.txtCancle, R.id.txtCancle2 -> {
                val layout = findViewById<ConstraintLayout>(ViewIds.main2)
                layout.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Back skips the offer, marks the user not paid and leaves through openNextScreen;
     * super.onBackPressed is never called, so openNextScreen decides where navigation goes.
     */
    override fun onBackPressed() {
        PrefsStore.storeString(
            applicationContext,
            PrefsStore.payKey,
            RemoteConfigKeys.helper.getNotPaidStatus()
        )
        openNextScreen()
    }

    override fun onResume() {
        super.onResume()
        // Auto-scroll is resumed here and paused in onPause, so the slider only moves while the
        // screen is in the foreground.
        findViewById<LoopingViewPager>(ViewIds.viewpager).resumeAutoScroll()
    }

    override fun onPause() {
        findViewById<LoopingViewPager>(ViewIds.viewpager).pauseAutoScroll()
        super.onPause()
    }

    /**
     * Builds the list [1, 2, 0] that the slider adapter receives as its page data.
     */
    private fun buildPageOrder(): ArrayList<Int> {
        val list = ArrayList<Int>()
        list.add(0, 1)
        list.add(1, 2)
        list.add(2, 0)
        return list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub)
        pagerAdapter = SliderAdapter(this, buildPageOrder(), true)
        findViewById<LoopingViewPager>(ViewIds.viewpager).adapter = pagerAdapter
        // Reads the indicator count from the pager after the adapter is attached on the previous
        // line; reversing the order would read it before any pages exist.
        findViewById<PageIndicatorView>(ViewIds.indicator).count = findViewById<LoopingViewPager>(ViewIds.viewpager).indicatorCount
        findViewById<LoopingViewPager>(ViewIds.viewpager).setIndicatorPageChangeListener(
            object : LoopingViewPager.IndicatorPageChangeListener {
                override fun onIndicatorPageChange(newIndicatorPosition: Int) {}
                // Forwards swipe progress so the indicator moves along with partial swipes rather
                // than only on page changes.
                override fun onIndicatorProgress(selectingPosition: Int, progress: Float) {
                    findViewById<PageIndicatorView>(ViewIds.indicator).setProgress(selectingPosition, progress)
                }
            }
        )
        // Maps a button's numeric label to a pager item. For example, label "2" selects item 2
        // when the adapter is infinite and item 1 otherwise.
        val listener = View.OnClickListener { v ->
            val pageNumber = (v as Button).text.toString().toInt()
            findViewById<LoopingViewPager>(ViewIds.viewpager).currentItem =
                if (!pagerAdapter!!.isInfinite) pageNumber - 1 else pageNumber
        }
        findViewById<ImageButton>(ViewIds.btnTrial).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.imgCancel).setOnClickListener(this)
        findViewById<ImageButton>(ViewIds.btnYearly).setOnClickListener(this)
        findViewById<ImageButton>(ViewIds.btn2Trial).setOnClickListener(this)
        findViewById<TextView>(ViewIds.txtCancle).setOnClickListener(this)
        findViewById<TextView>(ViewIds.txtCancle2).setOnClickListener(this)
        // Keep the close button hidden for the first two seconds
        object : CountDownTimer(2000, 1000) {
            // Re-hides the close image on each tick until onFinish shows it after two seconds.
            override fun onTick(l: Long) {
                findViewById<ImageView>(ViewIds.imgCancel).visibility = View.GONE
            }

            override fun onFinish() {
                findViewById<ImageView>(ViewIds.imgCancel).visibility = View.VISIBLE
            }
        }.start()
        // Only a warning: the BillingManager below is still created and used whatever this
        // returns.
        if (!BillingManager.isAvailable(this@SubActivity)) {
            Toast.makeText(
                this,
                "In-app billing service is unavailable, please upgrade Android Market",
                Toast.LENGTH_LONG
            ).show()
        }
        billingProcessor = BillingManager(
            this,
            "YOUR_BASE64_PUBLIC_KEY",
            object : BillingManager.BillingListener {
                // Reloads purchases, closes this screen and stores the paid status, then uses the
                // click tag to choose the event and flag. For example, the tag "sub1_1_try" logs
                // sub1_1_buy_success and sets triedKey, so later trial clicks buy the paid
                // product.
                override fun onProductPurchased(productId: String, details: TransactionDetails?) {
                    billingProcessor!!.loadOwnedPurchases()
                    billingProcessor!!.loadSubscriptions()
                    // Ends this activity without starting another screen, unlike the dismissal
                    // paths, which go through openNextScreen.
                    finish()
                    PrefsStore.storeString(
                        applicationContext,
                        PrefsStore.payKey,
                        RemoteConfigKeys.helper.getPaidStatus()
                    )
                    val status =
                        PrefsStore.readString(PrefsStore.checkClickPayKey, applicationContext)
                    if (status == "sub1_1_buy") {
                        RemoteConfigKeys.helper.logEvent(
                            "sub1_1_buy_success",
                            applicationContext
                        )
                        PrefsStore.saveBoolean(PrefsStore.successSubKey, true, applicationContext)
                    } else if (status == "sub1_1_try") {
                        RemoteConfigKeys.helper.logEvent(
                            "sub1_1_buy_success",
                            applicationContext
                        )
                        PrefsStore.saveBoolean(PrefsStore.triedKey, true, applicationContext)
                    } else if (status == "sub2_1_try") {
                        RemoteConfigKeys.helper.logEvent(
                            "sub2_1_try_success",
                            applicationContext
                        )
                        PrefsStore.saveBoolean(PrefsStore.triedKey, true, applicationContext)
                    }
                    PrefsStore.storeString(
                        applicationContext,
                        PrefsStore.checkClickPayKey,
                        "success"
                    )
                }

                override fun onPurchaseHistoryRestored() {}
                // The click tag selects the follow-up. Failures from the first-page buttons go to
                // the offer, or leave if it was already shown. A failure from the offer's own
                // button re-shows the offer layout. Afterwards the tag becomes "fail" and the pay
                // status not-paid.
                override fun onBillingError(i: Int, throwable: Throwable?) {
                    billingProcessor!!.loadOwnedPurchases()
                    billingProcessor!!.loadSubscriptions()
                    val status =
                        PrefsStore.readString(PrefsStore.checkClickPayKey, applicationContext)
                    if (status == "sub1_1_buy") {
                        RemoteConfigKeys.helper.logEvent("sub1_1_buy_fail", applicationContext)
                        PrefsStore.saveBoolean(PrefsStore.successSubKey, true, applicationContext)
                        if (!offerShown) {
                            showOffer()
                        } else {
                            offerShown = true
                            openNextScreen()
                        }
                    } else if (status == "sub1_1_try") {
                        RemoteConfigKeys.helper.logEvent("sub1_1_buy_fail", applicationContext)
                        if (!offerShown) {
                            showOffer()
                        } else {
                            offerShown = true
                            openNextScreen()
                        }
                    } else if (status == "sub2_1_try") {
                        RemoteConfigKeys.helper.logEvent("sub2_1_try_fail", applicationContext)
                        val layout = findViewById<ConstraintLayout>(ViewIds.main2)
                        layout.visibility = View.VISIBLE
                    }
                    // Overwriting the tag means a later callback with no new click in between
                    // matches none of the branches above.
                    PrefsStore.storeString(applicationContext, PrefsStore.checkClickPayKey, "fail")
                    PrefsStore.storeString(
                        applicationContext,
                        PrefsStore.payKey,
                        RemoteConfigKeys.helper.getNotPaidStatus()
                    )
                }

                // Only after this callback do purchase clicks proceed; each initialization also
                // resets the stored pay status to not-paid.
                override fun onBillingInitialized() {
                    billingReady = true
                    billingProcessor!!.loadOwnedPurchases()
                    PrefsStore.storeString(
                        applicationContext,
                        PrefsStore.payKey,
                        RemoteConfigKeys.helper.getNotPaidStatus()
                    )
                }
            })
    }

    /**
     * Goes to the lock screen, with "ispass" set to "null", only when lockKey is true and a
     * password entry is stored; otherwise it goes to MainActivity. Every path finishes this
     * activity.
     */
    fun openNextScreen() {
        if (PrefsStore.getBoolean2(PrefsStore.lockKey, this)) {
            if (PrefsStore.readString(PrefsStore.isPasswordKey, applicationContext) != null) {
                val intent = Intent(this, LockScreenActivity::class.java)
                intent.putExtra("ispass", "null")
                startActivity(intent)
                finish()
            } else {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        // Released before super.onDestroy; the safe call covers an activity destroyed before
        // onCreate created the manager.
        billingProcessor?.release()
        super.onDestroy()
    }

    private fun showOffer() {
        // Sets the flag before revealing the layout, so the next dismissal through imgCancel or a
        // failed purchase leaves instead of showing the offer again.
        offerShown = true
        val layout = findViewById<ConstraintLayout>(ViewIds.main2)
        layout.visibility = View.VISIBLE
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The billing manager gets the first chance at each result; only results it reports as
        // unhandled reach the default handling.
        if (!billingProcessor!!.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
