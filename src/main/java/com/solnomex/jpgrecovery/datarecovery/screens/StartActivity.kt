/*
 * Acts as the launch screen: on create it registers daily repeating broadcasts to
 * AlarmRelaxReceiver, then starts BillingManager and waits. When billing reports ready,
 * onBillingInitialized checks owned purchases against two configured product keys, stores a paid
 * or not-paid status in PrefsStore and routes the user. Paid users go to LockScreenActivity or
 * MainActivity, and unpaid users go to a subscription screen chosen by date or at random.
 * billingProcessor is assigned in onCreate and released in onDestroy, so the billing callbacks and
 * onActivityResult depend on onCreate having run first.
 */
package com.solnomex.jpgrecovery.datarecovery.screens

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.solnomex.jpgrecovery.datarecovery.R
import com.solnomex.jpgrecovery.datarecovery.ads.AlarmRelaxReceiver
import com.solnomex.jpgrecovery.datarecovery.ads.EventSubActivity
import com.solnomex.jpgrecovery.datarecovery.ads.SubActivity
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.RemoteConfigKeys.helper as AdConfig
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore
import com.solnomex.jpgrecovery.datarecovery.ads.v3.BillingManager
import com.solnomex.jpgrecovery.datarecovery.ads.v3.BillingManager.BillingListener
import com.solnomex.jpgrecovery.datarecovery.ads.v3.TransactionDetails
import java.util.Calendar

class StartActivity() : AppCompatActivity(), BillingListener {

    /**
     * Assigned in onCreate before initialize() is called, so it is set by the time any
     * BillingListener callback arrives.
     */
    private lateinit var billingProcessor: BillingManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Eight broadcasts are registered in all: request code 11 at 23:50, and codes 0 to 6 at
        // the hours passed below. Codes 2 and 5 both fire at 20:00 but stay separate alarms
        // because their request codes differ.
        scheduleDailyAlarm()
        scheduleAlarm(0, 6)
        scheduleAlarm(1, 9)
        scheduleAlarm(2, 20)
        scheduleAlarm(3, 8)
        scheduleAlarm(4, 14)
        scheduleAlarm(5, 20)
        scheduleAlarm(6, 0)
        billingProcessor = BillingManager(
            this,
           "YOUR_PLAY_LICENSE_KEY",
            this
        )
        // Navigation waits for onBillingInitialized, so this layout stays visible until billing answers.
        billingProcessor.initialize()
    }

    private fun scheduleDailyAlarm() {
        val context: Context = this
        val intent = Intent(context, AlarmRelaxReceiver::class.java)
        intent.putExtra("value",11)
        val calendar = Calendar.getInstance()
        val currentDate=Calendar.getInstance()
        // Request code 11 keeps this PendingIntent apart from codes 0 to 6 used by scheduleAlarm.
        // Setting an alarm with an equal PendingIntent replaces the earlier one, so running this
        // on every launch resets the alarm rather than adding another.
        val pendingIntent = PendingIntent.getBroadcast(context,11, intent, 0)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 50)
        calendar.set(Calendar.SECOND, 0)
        val alarmTime = calendar.timeInMillis
        // If 23:50 today is still ahead, the first run is today; at 23:55, for example, it moves
        // to 23:50 tomorrow, then repeats every 24 hours.
        if (alarmTime >= currentDate.timeInMillis) {
            alarmManager.setRepeating(
                AlarmManager.RTC,
                alarmTime,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
            )
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            alarmManager.setRepeating(
                AlarmManager.RTC,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
            )
        }
    }

    /**
     * Follows the same pattern as scheduleDailyAlarm at minute 0 of the given hour, with n used
     * both as request code and as the "value" extra the receiver gets. Called at 10:30 with hour
     * 9, today's 9:00 has passed, so the first run is 9:00 tomorrow.
     */
    private fun scheduleAlarm(n:Int,hour:Int) {
        Log.e("kkkkkkk121323", n.toString())
        val context: Context = this
        val intent = Intent(context, AlarmRelaxReceiver::class.java)
        val calendar = Calendar.getInstance()
        val currentDate=Calendar.getInstance()
        intent.putExtra("value",n)
        val pendingIntent = PendingIntent.getBroadcast(context, n, intent, 0)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        val alarmTime = calendar.timeInMillis
        if (alarmTime >= currentDate.timeInMillis) {
            alarmManager.setRepeating(
                AlarmManager.RTC,
                alarmTime,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
            )
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            alarmManager.setRepeating(
                AlarmManager.RTC,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
            )
        }
    }

     /**
      * Uses request code n with the same receiver as scheduleAlarm, so for codes 0 to 6 the alarm
      * manager treats the PendingIntent as equal and replaces that daily alarm with this three-day
      * one.
      */
     fun scheduleRepeatingAlarm(n: Int) {
        val intent = Intent(applicationContext, AlarmRelaxReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(applicationContext, n, intent, 0)
        val alarmManager = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // The first alarm fires two hours from now.
        val calendar = Calendar.getInstance()
        // Calendar is lenient by default, so hour overflow rolls into the next day: at 23:15 this
        // gives 01:15 tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 2) // Start 2 hours from now.
        // Minute and second are set back to their own current values, so the start keeps the
        // present minute and second.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND))

        alarmManager.setRepeating(
            AlarmManager.RTC,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY * 3, // 3 day interval.
            pendingIntent
        )
    }



    override fun onBillingInitialized() {
        billingProcessor.loadOwnedPurchases()
        // Everything in this method beyond loading purchases runs only when this stored flag is
        // false.
        var getUserStatus: Boolean = PrefsStore.getBoolean2(PrefsStore.checkSubscriptionKey, applicationContext)
        if (!getUserStatus) {
            val checkConfigIdPurchase = billingProcessor.isPurchased(AdConfig.freeKey)
            val checkCodePurchase = billingProcessor.isPurchased(AdConfig.paidKey)
            val c: Calendar = Calendar.getInstance()
            // Calendar.MONTH counts from 0, so adding 1 makes December 12 and January 1 for the
            // date checks below.
            val month = c[Calendar.MONTH] + 1
            val day_of_month = c[Calendar.DAY_OF_MONTH]
            val hourOfDay = c[Calendar.HOUR_OF_DAY]
            // Owning either product counts as paid.
            if (checkConfigIdPurchase || checkCodePurchase) {
                scheduleRepeatingAlarm(0)
                scheduleRepeatingAlarm(1)
                scheduleRepeatingAlarm(2)
                scheduleRepeatingAlarm(3)
                scheduleRepeatingAlarm(4)
                scheduleRepeatingAlarm(5)
                scheduleRepeatingAlarm(6)
                PrefsStore.storeString(applicationContext, PrefsStore.payKey, AdConfig.paidStatus)

                var appLockStatus: Boolean = PrefsStore.getBoolean2(PrefsStore.lockKey, this)
                if (appLockStatus) {
                    // A stored password sends the user to the lock screen first; with the lock on
                    // but no password stored, the user goes straight to MainActivity.
                    if (PrefsStore.readString(PrefsStore.isPasswordKey, applicationContext) != null) {
                        val intent: Intent = Intent(this, LockScreenActivity::class.java)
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

            } else {
                // Unpaid routing does not call finish, so this activity stays in the back stack
                // under the subscription screen.
                PrefsStore.storeString(applicationContext, PrefsStore.payKey, AdConfig.notPaidStatus)

                // On 24 or 25 December EventSubActivity gets name 2, and on 1 January it gets name
                // 1.
                if ((month == 12 && day_of_month == 24) || (month == 12 && day_of_month == 25)) {
                    val newIntent = Intent(applicationContext, EventSubActivity::class.java)
                    newIntent.putExtra("name", 2)
                    startActivity(newIntent)
                } else if ((month == 1 && day_of_month == 1)) {
                    val newIntent = Intent(applicationContext, EventSubActivity::class.java)
                    newIntent.putExtra("name", 1)
                    startActivity(newIntent)
                } else {
                    // (0..1).random() returns 0 or 1 with equal chance: 1 opens EventSubActivity
                    // with name 3, and 0 opens SubActivity with name 1.
                    val n = (0..1).random()

                    if (n == 1) {
                        val newIntent = Intent(applicationContext, EventSubActivity::class.java)
                        newIntent.putExtra("name", 3)
                        startActivity(newIntent)
                    } else {
                        val newIntent = Intent(applicationContext, SubActivity::class.java)
                        newIntent.putExtra("name", 1)
                        startActivity(newIntent)
                    }
                }
            }
        }
    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {

    }

    override fun onPurchaseHistoryRestored() {

    }

    override fun onDestroy() {
        // Release runs only if onCreate got as far as assigning the billing manager.
        if (::billingProcessor.isInitialized) {
            billingProcessor.release()
        }

        super.onDestroy()
    }

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The billing manager sees the result first, and default handling runs only when it
        // reports the result was not its own.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

}
