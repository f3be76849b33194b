/*
 * Schedules notifications through mokken.RegistLocalPush(message, seconds, id) and fires the
 * resulting alarm by sending its PendingIntent. The main looper is then idled so the broadcast
 * reaches the receiver and the notification is posted. RemoveLocalPush is then checked to cancel
 * both alarms and posted notifications.
 */
package jp.lannero.app.mokken;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private mokken activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(mokken.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void fire(ScheduledAlarm alarm) throws Exception {
        // send only queues the broadcast; idling delivers it to the receiver.
        alarm.operation.send();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void registLocalPushPostsTheNotificationWhenItsAlarmFires() throws Exception {
        long before = System.currentTimeMillis();
        // An empty message schedules nothing, so only the second call leaves an alarm.
        mokken.RegistLocalPush("", 60, 8);
        mokken.RegistLocalPush("The crops are ready", 60, 7);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger is 60 s after the call, bounded by the clock read before and after it.
        assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);

        fire(alarm);
        Notification notification = notifications.getNotification(7);
        assertEquals("default", notification.getChannelId());
        // The title is the app's label.
        assertEquals("mokken", notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("The crops are ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(mokken.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void removeLocalPushCancelsAlarmsAndNotifications() throws Exception {
        mokken.RegistLocalPush("one", 60, 1);
        mokken.RegistLocalPush("two", 60, 2);
        mokken.RegistLocalPush("three", 60, 3);
        // Fired alarms stay in the scheduled list, so all three remain until RemoveLocalPush.
        fire(alarms.getScheduledAlarms().get(0));
        fire(alarms.getScheduledAlarms().get(1));
        assertEquals(2, notifications.size());

        mokken.RemoveLocalPush(1);
        // Id 1 loses both its alarm and its posted notification.
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertNull(notifications.getNotification(1));
        assertEquals(1, notifications.size());

        // RemoveLocalPush takes several ids. Id 3 was never posted, yet cancelling it still clears
        // its alarm.
        mokken.RemoveLocalPush(2, 3);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, notifications.size());
    }
}
