/*
 * Checks what the boot broadcast does with a saved alarm, reading the result from
 * ShadowAlarmManager. getNextScheduledAlarm removes the alarm it returns while
 * peekNextScheduledAlarm leaves it in place. For that reason each scenario drains the alarm
 * setAlarm queued before calling reboot, so the next get sees only what boot scheduled. The
 * scenarios cover an upcoming alarm, a cancelled alarm, an alarm time passed within the last ten
 * minutes with and without a recorded last ring, and a passed time outside that window.
 */
package mobi.zennotix.persgroep.nieuwswekker.broadcastreceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import mobi.zennotix.persgroep.nieuwswekker.application.NieuwswekkerApplication;
import mobi.zennotix.persgroep.nieuwswekker.managers.NieuwsAlarmManager;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootReArmsOnlyAnActiveAlarm() {
		NieuwswekkerApplication app = (NieuwswekkerApplication) RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarmManager = shadowOf(app.getSystemService(AlarmManager.class));
		NieuwsAlarmManager alarms = app.getNieuwsAlarmManager();
		Calendar at = Calendar.getInstance();
		// Two hours ahead keeps the alarm in the future, so boot simply re-arms it at the same
		// hour and minute.
		at.add(Calendar.HOUR_OF_DAY, 2);
		alarms.saveAlarm(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		alarms.setAlarm();

		// This drains the alarm setAlarm scheduled, so the get after reboot returns the one boot
		// scheduled.
		alarmManager.getNextScheduledAlarm();
		reboot(app);
		Calendar rearmed = Calendar.getInstance();
		rearmed.setTimeInMillis(alarmManager.getNextScheduledAlarm().triggerAtTime);
		assertEquals(at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE), rearmed.get(Calendar.HOUR_OF_DAY) * 60 + rearmed.get(Calendar.MINUTE));

		alarms.setAlarm();
		// A cancelled alarm is not re-armed: boot leaves the queue empty.
		alarms.cancelAlarm();
		reboot(app);
		assertNull(alarmManager.peekNextScheduledAlarm());
	}

	@Test
	public void bootRingsSoonWhenTheAlarmTimePassedInTheLastTenMinutesAndItHasNotRungSince() {
		NieuwswekkerApplication app = (NieuwswekkerApplication) RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarmManager = shadowOf(app.getSystemService(AlarmManager.class));
		NieuwsAlarmManager alarms = app.getNieuwsAlarmManager();
		Calendar at = Calendar.getInstance();
		// Five minutes ago falls inside the ten-minute window, and no ring has been recorded yet.
		at.add(Calendar.MINUTE, -5);
		alarms.saveAlarm(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		alarms.setAlarm();

		alarmManager.getNextScheduledAlarm();
		reboot(app);
		// Boot rings about 10 seconds from now, and this is the only alarm it queues.
		assertEquals(10000, alarmManager.getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 2000);
		assertNull(alarmManager.peekNextScheduledAlarm());

		PreferencesHelper.saveLastAlarm(app, System.currentTimeMillis());
		reboot(app);
		// Once a ring is recorded now, boot schedules tomorrow: 24 hours minus 5 minutes. The
		// 61-second tolerance covers the seconds lost when only the hour and minute are saved.
		assertEquals(86400000 - 5 * 60000, alarmManager.getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 61000);

		// Now 20 minutes ago, which is outside the window, with the last ring cleared, so boot
		// skips to tomorrow: 24 hours minus 20 minutes.
		at.add(Calendar.MINUTE, -15);
		alarms.saveAlarm(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		PreferencesHelper.saveLastAlarm(app, 0);
		alarmManager.getNextScheduledAlarm();
		reboot(app);
		assertEquals(86400000 - 20 * 60000, alarmManager.getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 61000);

		// a daily alarm rings now and keeps its daily schedule
		PreferencesHelper.saveRepeat(app, 1);
		at.add(Calendar.MINUTE, 15);
		alarms.saveAlarm(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		// All queued alarms are drained so only those boot creates remain.
		while (alarmManager.getNextScheduledAlarm() != null) {
		}
		reboot(app);
		assertEquals(10000, alarmManager.getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 2000);
		// The get above removed the near ring, so this second get reads another alarm boot queued:
		// the daily one.
		assertEquals(AlarmManager.INTERVAL_DAY, alarmManager.getNextScheduledAlarm().interval);
	}

	private static void reboot(NieuwswekkerApplication app) {
		// The main looper is idled so the receiver runs before the caller inspects the alarms.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
