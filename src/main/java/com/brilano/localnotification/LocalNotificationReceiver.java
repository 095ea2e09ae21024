/*
 * Turns a fired alarm into a status-bar notification, using the extras set by
 * LocalNotification.scheduleNotification: alertAction becomes the title and alertText the body.
 * Tapping the notification opens Main with a "local" bundle, which BaseMain.onResume passes to the
 * native side.
 */
package com.brilano.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.biglime.tapblackmoney.R;
import com.brilano.log.MyLog;
import com.brilano.newstart.Main;

import java.util.Calendar;

public class LocalNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "LocalNotiReceiver";
    public void onReceive(Context context, Intent intent) {
        String alertText = intent.getStringExtra("alertText");
        String alertAction = intent.getStringExtra("alertAction");
        // -1 marks a missing badge number; such an intent posts nothing at the end.
        int badgeNumber = intent.getIntExtra("badgeNumber", -1);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(alertAction)
                        .setContentText(alertText)
                        .setAutoCancel(true);
        Intent resultIntent = new Intent(context, Main.class);
        Bundle bundle = new Bundle();
        bundle.putString("alertTitle", alertAction);
        bundle.putString("alertBody", alertText);
        resultIntent.putExtra("local", bundle);
        // With these flags a running Main is reused and receives the intent through onNewIntent,
        // instead of a new copy starting.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by those of the latest notification posted.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent); 
        Notification notification = mBuilder.build();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Hours 7 to 22 inclusive: an alarm at 22:59 rings, while one at 23:00 or 06:59 is silent.
        if( hour <= 22 && hour >= 7 )   // only vibrate and ring on specific time range
        {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
        }

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if( badgeNumber >= 0 ) {
            // The badge number doubles as the notification id, so a second notification with the
            // same number replaces the first.
            mNotificationManager.notify(badgeNumber, notification);
        }
        MyLog.i(TAG, "LocalNotificationReceiver::onReceive End.");
    }
}
