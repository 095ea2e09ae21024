/*
 * Robolectric tests of local notifications through the AlarmManager and NotificationManager
 * shadows. They cover scheduling and replacement by id, the posted notification's content and
 * flags, sound and vibration that depend on the local hour, the tap back into Main, and
 * unscheduling. The default time zone is saved before each test and restored after it, because
 * setLocalHour changes it.
 */
package com.brilano.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.biglime.tapblackmoney.R;
import com.brilano.game.GameNatives;
import com.brilano.newstart.Main;
import com.brilano.newstart.Start;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreTimeZone() {
		TimeZone.setDefault(zone);
	}

	/** A time zone in which it is now the given hour. */
	private static void setLocalHour(int hour) {
		long now = System.currentTimeMillis();
		long hourOfDay = now / 3600000L % 24;
		long offset = ((hour - hourOfDay) % 24 + 36) % 24 - 12;
		TimeZone.setDefault(new SimpleTimeZone((int) (offset * 3600000L), "test"));
	}

	private Notification posted() {
		shadowOf(Looper.getMainLooper()).idle();
		// Reads the notification with id 3, the last argument the test passes when scheduling.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
	}

	@Test
	public void scheduledNotificationIsPostedAndItsTapHandsTheGameItsData() throws Exception {
		ActivityController<Main> controller = Start.launch(null);
		GameNatives.calls.clear();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		long before = System.currentTimeMillis();
		LocalNotification.scheduleNotification(3600, "Spin!", "Bonus", 3);
		LocalNotification.scheduleNotification(3600, "Spin again!", "Bonus", 3);
		// Scheduling again with the same id replaces the pending alarm instead of adding a second
		// one.
		assertEquals(1, alarms.getScheduledAlarms().size());
		LocalNotification.scheduleNotification(60, "Other", "Other", 4);
		assertEquals(2, alarms.getScheduledAlarms().size());

		ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
				.filter(a -> shadowOf(a.operation).getRequestCode() == 1003).findFirst().get();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(alarm.allowWhileIdle);
		// The first argument is in seconds: 3600 becomes a trigger about 3,600,000 ms after
		// scheduling, checked within 5 s.
		assertTrue(Math.abs(alarm.triggerAtTime - before - 3600000L) < 5000);
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(LocalNotificationReceiver.class.getName(), broadcast.getComponent().getClassName());
		// The later text is the one kept, so the replacement also replaced the extras.
		assertEquals("Spin again!", broadcast.getStringExtra("alertText"));

		// At 22 local time the posted notification both vibrates and sounds.
		setLocalHour(22);
		alarms.fireAlarm(alarm);
		Notification notification = posted();
		assertEquals("Bonus", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Spin again!", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.icon, notification.icon);
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND, notification.defaults);
		// At 23 the same broadcast reposts under id 3 with no defaults, so it is silent.
		setLocalHour(23);
		app.sendBroadcast(broadcast);
		assertEquals(0, posted().defaults);

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Main.class.getName(), open.getComponent().getClassName());
		// Delivering the tap intent to the running activity hands the game the title and body as
		// JSON through onGetLocalNotification.
		controller.pause().newIntent(open).resume();
		shadowOf(Looper.getMainLooper()).idle();
		List<Object> call = GameNatives.calls.stream().filter(c -> c.get(0).equals("onGetLocalNotification")).findFirst().get();
		JSONObject data = new JSONObject((String) call.get(1));
		assertEquals("Bonus", data.getString("alertTitle"));
		assertEquals("Spin again!", data.getString("alertBody"));

		// Unscheduling removes every pending alarm and cancels the notifications already posted.
		LocalNotification.unscheduleNotification();
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void broadcastWithoutBadgeNumberPostsNothing() {
		// The badge-number extra is required; text and title alone post nothing.
		app.sendBroadcast(new Intent(app, LocalNotificationReceiver.class).putExtra("alertText", "Spin!").putExtra("alertAction", "Bonus"));
		shadowOf(Looper.getMainLooper()).idle();

		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(0, notifications.size());
	}
}
