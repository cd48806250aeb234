/*
 * Robolectric tests of NieuwsAlarmManager as the running NieuwswekkerApplication hands it out, so
 * the preferences and scheduled alarms they touch are the app's own. The first test saves an alarm
 * an hour ahead, then reads what reaches the shadow AlarmManager as the repeat setting changes and
 * a snooze is added. The second test checks the ringtone list, the looping alarm player and
 * stopping that player.
 */
package mobi.zennotix.persgroep.nieuwswekker.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mobi.zennotix.persgroep.nieuwswekker.application.NieuwswekkerApplication;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class NieuwsAlarmManagerTest {

	private final NieuwswekkerApplication app = (NieuwswekkerApplication) RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the system AlarmManager: it records each alarm the app sets, with its trigger time
	 * and repeat interval, instead of firing it.
	 */
	private final ShadowAlarmManager alarmManager = shadowOf(app.getSystemService(AlarmManager.class));

	@Test
	public void scheduleTakesTheNextOccurrenceOnceOrDailyByTheRepeatSetting() {
		NieuwsAlarmManager alarms = app.getNieuwsAlarmManager();
		save(alarms, 60);
		alarms.setAlarm();
		ShadowAlarmManager.ScheduledAlarm once = alarmManager.peekNextScheduledAlarm();
		// saveAlarm keeps only hour and minute, so the trigger is expected up to a minute short of
		// one hour: at 10:15:40 the alarm is saved as 11:15 and fires 3,560,000 ms later, which is
		// within the 61,000 ms allowed.
		assertEquals(3600000, once.triggerAtTime - System.currentTimeMillis(), 61000);
		// Interval 0 is how the shadow records a one-shot alarm.
		assertEquals(0, once.interval);

		// No setAlarm follows, so saving the repeat value 2 is expected to reschedule by itself,
		// at the same time but repeating daily.
		PreferencesHelper.saveRepeat(app, 2);
		ShadowAlarmManager.ScheduledAlarm weekdays = alarmManager.peekNextScheduledAlarm();
		assertEquals(once.triggerAtTime, weekdays.triggerAtTime, 1000);
		assertEquals(AlarmManager.INTERVAL_DAY, weekdays.interval);

		alarms.snooze();
		// Snoozing adds a second alarm beside the daily one instead of replacing it.
		assertEquals(2, alarmManager.getScheduledAlarms().size());
		// The earliest alarm is expected to be the snooze, getSnooze minutes ahead (9 gives
		// 540,000 ms); this holds only while that is under the hour the daily alarm lies ahead.
		assertEquals(PreferencesHelper.getSnooze(app) * 60000, alarmManager.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 1000);
	}

	@Test
	public void ringtonesAreTheAppsSoundsThenTheDevicesAlarmSoundsAndRingLoopingFromTheirSource() {
		final List<MediaPlayer> players = new ArrayList<>();
		// Robolectric's MediaPlayer rejects a data source that has no media info; this provider
		// gives every source empty info, so any ringtone can be set.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Collects every MediaPlayer created from here on, so the manager's own player can be
		// inspected.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		DeviceAlarmSounds.install("Ochtend", "Zacht");
		AlarmSoundManager sounds = new AlarmSoundManager(app);
		// The app's own sound is expected first, then the device sounds in the order they were
		// installed.
		assertArrayEquals(new String[] {"Nieuwswekker", "Ochtend", "Zacht"}, sounds.getRingtoneTitles());
		assertEquals("sounds/wektoon.wav", sounds.getRingtoneNameByTitle(sounds.getDefaultRingtone()));
		// The second installed sound is expected under id 2 of the internal media store.
		Uri zacht = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "2");
		assertEquals(zacht.toString(), sounds.getRingtoneNameByTitle("Zacht"));

		NieuwsAlarmManager alarms = app.getNieuwsAlarmManager();
		// The player is taken before any alarm starts, so it must already exist; the later checks
		// show the manager reuses this one player.
		MediaPlayer player = players.get(0);
		alarms.startMediaPlayerForAlarm();
		assertTrue(player.isPlaying() && player.isLooping());

		alarms.setRingtone("Zacht");
		alarms.startMediaPlayerForAlarm();
		assertTrue(player.isPlaying() && player.isLooping());
		// Switching the ringtone points the same player at the device sound's content URI.
		assertEquals(DataSource.toDataSource(app, zacht), shadowOf(player).getDataSource());

		// An unknown title with false is expected to leave the player stopped.
		alarms.playMusic("Onbekend", false);
		assertFalse(player.isPlaying());
	}

	private static void save(NieuwsAlarmManager alarms, int minutesFromNow) {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, minutesFromNow);
		// Calendar carries over midnight: at 23:30, adding 60 minutes saves 0:30, which is still
		// an hour ahead.
		alarms.saveAlarm(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
	}
}
