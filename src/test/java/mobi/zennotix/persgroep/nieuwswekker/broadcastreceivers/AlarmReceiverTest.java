/*
 * Checks what happens when a scheduled alarm fires. NieuwsAlarmManager schedules it, and the test
 * sends the PendingIntent that ShadowAlarmManager holds. The helper fire() idles the main looper,
 * asserts that AlarmActivity was started and builds it from that intent. The test then checks what
 * snooze, stop and back leave playing and scheduled. A second test runs the three repeat settings
 * and records whether each broadcast starts an activity and whether the alarm stays on. Media
 * players are collected through ShadowMediaPlayer's create listener.
 */
package mobi.zennotix.persgroep.nieuwswekker.broadcastreceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.activities.AlarmActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.HomeActivity;
import mobi.zennotix.persgroep.nieuwswekker.application.NieuwswekkerApplication;
import mobi.zennotix.persgroep.nieuwswekker.managers.NieuwsAlarmManager;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	private final NieuwswekkerApplication app = (NieuwswekkerApplication) RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarmManager = shadowOf(app.getSystemService(AlarmManager.class));

	@Test
	public void firedAlarmRingsSnoozesAndStopsKeepingTheDailyAlarm() throws Exception {
		final List<MediaPlayer> players = new ArrayList<>();
		// Every data source is given default media info, so ShadowMediaPlayer accepts whatever
		// sound the alarm sets.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Repeat 1 keeps the alarm on after it rings; the stop step below checks that it stays
		// scheduled daily.
		PreferencesHelper.saveRepeat(app, 1);
		NieuwsAlarmManager alarms = app.getNieuwsAlarmManager();
		alarms.saveAlarm(7, 30);
		alarms.setAlarm();

		AlarmActivity screen = fire();
		// The first player created belongs to the ringing alarm.
		MediaPlayer player = players.get(0);
		assertTrue(player.isPlaying() && player.isLooping());
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
		assertTrue(PreferencesHelper.getLastAlarm(app) > 0);
		// Back does not dismiss the ringing screen, and the sound keeps playing.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		assertTrue(player.isPlaying());

		long snoozed = System.currentTimeMillis();
		screen.findViewById(R.id.button_snooze).performClick();
		assertFalse(player.isPlaying());
		assertTrue(screen.isFinishing());
		// Snooze schedules the next ring 5 minutes from the click, within 2 seconds.
		assertEquals(snoozed + 5 * 60000, alarmManager.peekNextScheduledAlarm().triggerAtTime, 2000);

		// The snoozed alarm is now the next scheduled one, and firing it starts the same player
		// instance again.
		screen = fire();
		assertTrue(player.isPlaying());
		screen.findViewById(R.id.button_stop).performClick();
		assertFalse(player.isPlaying());
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// After stop, the next alarm is the daily one at 7:30 with an interval of one day, still
		// in the future.
		ShadowAlarmManager.ScheduledAlarm daily = alarmManager.peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(daily.triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
		assertEquals(7 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
		assertTrue(daily.triggerAtTime > System.currentTimeMillis());
	}

	@Test
	public void repeatSettingDecidesWhetherTheBroadcastRingsAndWhetherTheAlarmStaysOn() throws Exception {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		boolean weekday = day != Calendar.SATURDAY && day != Calendar.SUNDAY;
		// Repeat 0 rings once and switches itself off, repeat 1 rings every day, and repeat 2
		// stays on but rings only Monday to Friday. The expected result therefore depends on the
		// day the test runs.
		boolean[] rings = {true, true, weekday};
		boolean[] staysOn = {false, true, true};
		NieuwsAlarmManager alarms = app.getNieuwsAlarmManager();
		alarms.saveAlarm(7, 30);
		for (int repeat = 0; repeat < 3; repeat++) {
			PreferencesHelper.saveRepeat(app, repeat);
			alarms.setAlarm();
			// The alarm's PendingIntent is sent at once instead of waiting for its trigger time.
			alarmManager.peekNextScheduledAlarm().operation.send();
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity consumes the start, so each round sees only its own
			// broadcast's activity.
			assertEquals(rings[repeat], shadowOf(app).getNextStartedActivity() != null);
			assertEquals(staysOn[repeat], alarms.getAlarm().isAlarmActivated());
		}
	}

	private AlarmActivity fire() throws Exception {
		alarmManager.peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
		// FLAG_ACTIVITY_NEW_TASK is needed because the receiver starts the activity from a
		// non-activity context.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return Robolectric.buildActivity(AlarmActivity.class, started).setup().get();
	}
}
