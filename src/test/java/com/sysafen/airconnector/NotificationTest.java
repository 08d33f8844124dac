/*
 * Checks local notifications scheduled through AlarmManager and the stored push notification
 * settings. setUp initializes the connector and keeps the NotificationManager. fire sends an
 * alarm's PendingIntent, idles the main looper so the receiver can post, then returns the first
 * posted notification.
 */
package com.sysafen.airconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	final AirHost host = new AirHost();
	NotificationManager notifications;

	@Before
	public void setUp() {
		host.call("initialize");
		notifications = host.activity.getSystemService(NotificationManager.class);
	}

	/** Fires the one scheduled alarm and returns the notification the receiver posted. */
	Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		// The broadcast is handled on the main looper, so idling must come before the notification
		// is read.
		AirHost.idle();
		return shadowOf(notifications).getAllNotifications().get(0);
	}

	@Test
	public void localNotificationsAreScheduledPostedAndCancelled() throws Exception {
		ShadowAlarmManager alarms = shadowOf(host.activity.getSystemService(AlarmManager.class));
		long now = System.currentTimeMillis();
		host.call("enableLocalNotificationWithDelay", "Come back", "Your lives are full", 60);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// A 60-second delay means a trigger time of at least now + 60000 ms, with 10 s of slack
		// for the time the call takes.
		assertTrue(alarm.triggerAtTime >= now + 60000 && alarm.triggerAtTime < now + 70000);
		Notification posted = fire(alarm);
		assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your lives are full", posted.extras.getString(Notification.EXTRA_TEXT));

		host.call("enableLocalNotification", "Your daily bonus is waiting");
		// enableLocalNotification schedules exactly one alarm, and that alarm repeats daily.
		assertEquals(1, alarms.getScheduledAlarms().size());
		alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// This call passes only a body, so the title is expected to be a fixed default.
		assertEquals("La Files Free", fire(alarm).extras.getString(Notification.EXTRA_TITLE));

		host.call("disableLocalNotification");
		// disableLocalNotification must leave no alarm scheduled.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void pushNotificationSettingsAreKept() {
		// Availability follows the system's notifications-enabled flag, while "enabled" is the
		// connector's own stored setting, which starts off.
		assertTrue(host.call("arePushNotificationsAvailable").getAsBool());
		shadowOf(notifications).setNotificationsEnabled(false);
		assertFalse(host.call("arePushNotificationsAvailable").getAsBool());

		assertFalse(host.call("arePushNotificationsEnabled").getAsBool());
		host.call("setPushNotificationsChannel", "news");
		host.call("enablePushNotifications");
		assertTrue(host.call("arePushNotificationsEnabled").getAsBool());
		// The channel must be stored in the fgl_connector shared preferences under push_channel.
		assertEquals("news", host.activity.getSharedPreferences("fgl_connector", Context.MODE_PRIVATE).getString("push_channel", null));
		host.call("disablePushNotifications");
		assertFalse(host.call("arePushNotificationsEnabled").getAsBool());
	}
}
