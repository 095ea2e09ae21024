/*
 * Schedules and cancels local notifications through the alarm service. Each alarm targets
 * LocalNotificationReceiver and carries the text, title and badge number as extras; the receiver
 * posts the notification when the alarm fires. Both methods use the activity taken from BaseMain
 * when this class is first loaded, so they must not run before BaseMain.onCreate has set it.
 */
package com.brilano.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brilano.log.MyLog;
import com.brilano.newstart.BaseMain;

public class LocalNotification  {
    private static final String TAG = "LocalNotification";
    private static Activity mActivity = BaseMain.getInstance();

    public static void scheduleNotification(int timeFromNow, String alertText, String alertAction, int badgeNumber) {
        MyLog.i(TAG, "scheduleNotification begin, timeFromNow="+timeFromNow+", alertText="+alertText+", alertAction="+alertAction+", badgeNumber="+badgeNumber);
        AlarmManager am=(AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mActivity, LocalNotificationReceiver.class);
        intent.putExtra("alertText", alertText);
        intent.putExtra("alertAction", alertAction);
        intent.putExtra("badgeNumber", badgeNumber);
        // The request code 1000+badgeNumber keys the alarm, so scheduling again with the same
        // badge number replaces the earlier alarm and its extras rather than adding a second one.
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(mActivity, 1000+badgeNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Converts seconds to milliseconds in long arithmetic, e.g. 90 becomes 90000, so large
        // values cannot overflow int.
        long timeFromNowLong = timeFromNow*1000L;
        // From Android M on, the alarm is allowed to fire while the device is idle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeFromNowLong, mAlarmSender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeFromNowLong, mAlarmSender);
        }
        MyLog.i(TAG, "scheduleNotification end.");
    }
    public static void unscheduleNotification() {
        MyLog.i(TAG, "unScheduleNotification start");

        NotificationManager nm = (NotificationManager)mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();

        AlarmManager am=(AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mActivity, LocalNotificationReceiver.class);
        // Rebuilds request codes 1000 to 1031, which match alarms scheduled with badge numbers 0
        // to 31. Extras are ignored when PendingIntents are compared, so the bare intent matches.
        for (int i=0;i<32;++i) {
            PendingIntent mAlarmSender = PendingIntent.getBroadcast(mActivity, 1000+i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(mAlarmSender);
        }
        MyLog.i(TAG, "unScheduleNotification end.");
    }
}
