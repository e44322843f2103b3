/*
 * Posts holiday notifications when an alarm broadcast arrives. The integer "value" extra selects
 * one of seven messages, and each is shown only if today's date matches its holiday. Any other
 * value, or a missing extra, clears the rate-day flag in PrefsStore instead. showNotification
 * builds the notification on channel "0", creating that channel first when it is absent, and
 * tapping the notification opens SubActivity.
 */
package com.solnomex.jpgrecovery.datarecovery.ads;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;

import java.util.Calendar;

public class AlarmRelaxReceiver
        extends BroadcastReceiver {
    @Override
    @SuppressLint({"UnsafeProtectedBroadcastReceiver"})
    public void onReceive(Context context, Intent intent) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives 12 for December and 1 for January,
        // matching the date checks below.
        int month = 1 + calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Log.e("kkkkkkk121323", "xc1");

        // The first read defaults to 10 and the later reads default to 0, so a missing extra fails
        // every test (10 is not 0, then 0 is not 1 to 6) and reaches the final else, which clears
        // rateDayKey.
        if (intent.getIntExtra("value", 10) == 0)
        {
            Log.e("kkkkkkk121323", "xc2");
            // Values 0 to 2 fire only on December 24 or 25; on any other date nothing is shown and
            // the prefs are left untouched.
            if(((month == 12) && (day == 24)) || ((month == 12) && (day == 25))){
                showNotification(context, R.string.notiNoel1);
                Log.e("kkkkkkk121323", "xc3");
            }

        }
        else if (intent.getIntExtra("value", 0) == 1) {
            if(((month == 12) && (day == 24)) || ((month == 12) && (day == 25)))
                showNotification(context, R.string.notiNoel2);


        }
        else if (intent.getIntExtra("value", 0) == 2)
        {
            if(((month == 12) && (day == 24)) || ((month == 12) && (day == 25)))
                showNotification(context, R.string.notiNoel3);


        }
        else if (intent.getIntExtra("value", 0) == 3)
        {
            // Values 3 to 6 fire only on January 1.
            if(((month == 1) && (day == 1)))
                showNotification(context, R.string.notiNew1);


        }
        else if (intent.getIntExtra("value", 0) == 4)
        {
            if(((month == 1) && (day == 1)))
                showNotification(context, R.string.notiNew2);


        }

        else if (intent.getIntExtra("value", 0) == 5)
        {
            if(((month == 1) && (day == 1)))
                showNotification(context, R.string.notiNew3);


        }

        else if (intent.getIntExtra("value", 0) == 6)
        {
            if(((month == 1) && (day == 1)))
                showNotification(context, R.string.notiNew4);


        }
        else
            PrefsStore.saveBoolean(PrefsStore.rateDayKey, false, context);
    }

    private void showNotification(Context context, int messageRes) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel ch;
            assert notificationManager != null;
            // Vibration and importance are applied only when channel "0" is first created; once it
            // exists, Android keeps its stored settings, so changing these lines does not alter a
            // channel already on the device.
            if (notificationManager.getNotificationChannel("0") == null) {
                ch = new NotificationChannel("0", "photo", NotificationManager.IMPORTANCE_HIGH);

                ch.enableVibration(true);
                long[] v = {100, 200, 300, 400, 500, 400, 300, 200, 400};
                ch.setVibrationPattern(v);
                notificationManager.createNotificationChannel(ch);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "0");
        Uri tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setContentText(context.getResources().getString(messageRes)).setSound(tone);
        Intent i =  new Intent(context, SubActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pl = PendingIntent.getActivity(context, 0, i, 0);
        long[] v2 = {100, 200, 300, 400, 500, 400, 300, 200, 400};
        builder.setContentTitle("Photo Recovery").setSmallIcon(R.mipmap.logo).setPriority(NotificationCompat.PRIORITY_LOW).setAutoCancel(true).setContentIntent(pl).setTicker("Photo Recovery").setVibrate(v2);
        // The fixed id 0 makes each new notification replace the previous one rather than stack
        // beside it.
        notificationManager.notify(0, builder.build());
    }
}
