/*
 * Tests the alarm header on the home screen. It reaches home through the AppHarness onboarding,
 * where HLN builds also skip an SSO screen. One test picks a time in the radial picker and checks
 * the on/off toggle, the alarm scheduled for AlarmReceiver and that the saved alarm survives a
 * fresh HomeActivity. The other opens the ringtone dialog, which lists the app's sound and the
 * device sounds served by DeviceAlarmSounds. It previews sounds on a captured MediaPlayer and
 * saves a choice only through the positive button. A new harness is created in setUp and stopped
 * in tearDown.
 */
package mobi.zennotix.persgroep.nieuwswekker.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.format.DateFormat;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import mobi.zennotix.persgroep.nieuwswekker.AppHarness;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.activities.HomeActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.SSOWebViewSkippableActivity;
import mobi.zennotix.persgroep.nieuwswekker.application.NieuwswekkerApplication;
import mobi.zennotix.persgroep.nieuwswekker.broadcastreceivers.AlarmReceiver;
import mobi.zennotix.persgroep.nieuwswekker.managers.DeviceAlarmSounds;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class AlarmHeaderTest {

	private AppHarness h;
	private ShadowAlarmManager alarmManager;
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		h = new AppHarness();
		alarmManager = shadowOf(h.app.getSystemService(AlarmManager.class));
		// Every data source is given default media info so ShadowMediaPlayer accepts both app and
		// device sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// One device alarm sound, "Ochtend", is registered, so the ringtone list should show it
		// after the app's own entry.
		DeviceAlarmSounds.install("Ochtend");
	}

	@After
	public void tearDown() {
		h.stop();
	}

	@Test
	public void pickedTimeIsSavedSwitchedOnAndScheduledTheToggleCancelsItAndItOutlivesARestart() throws Exception {
		HomeActivity home = home();
		Calendar now = Calendar.getInstance();
		assertEquals(DateFormat.format("hh:mm", now), text(home, R.id.textView_clock));
		// The suffix is the AM string when the hour is below 12 and the PM string otherwise.
		assertEquals(home.getString(now.get(Calendar.HOUR_OF_DAY) < 12 ? R.string.time_am : R.string.time_pm), text(home, R.id.textView_suffix));
		ToggleButton toggle = (ToggleButton) home.findViewById(R.id.button_onOff);
		assertFalse(toggle.isChecked());
		// On a fresh start the toggle is off and nothing is scheduled.
		assertNull(alarmManager.peekNextScheduledAlarm());

		home.findViewById(R.id.button_time).performClick();
		h.idle();
		RadialTimePickerDialog picker = (RadialTimePickerDialog) home.getSupportFragmentManager().findFragmentByTag("fragment_time_picker_name");
		Calendar at = (Calendar) now.clone();
		// A time 30 minutes in the past forces tomorrow's ring, about 23.5 hours away. The
		// 61-second tolerance covers the seconds dropped when only the hour and minute are saved.
		at.add(Calendar.MINUTE, -30);
		((RadialPickerLayout) picker.getView().findViewById(R.id.time_picker)).setTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		// Done saves the time and switches the alarm on without touching the toggle.
		picker.getView().findViewById(R.id.done_button).performClick();
		h.idle();

		assertTrue(toggle.isChecked());
		String time = text(home, R.id.button_time);
		// The time button shows hh:mm immediately followed by the AM or PM string.
		assertEquals(DateFormat.format("hh:mm", at) + home.getString(at.get(Calendar.HOUR_OF_DAY) < 12 ? R.string.time_am : R.string.time_pm), time);
		ShadowAlarmManager.ScheduledAlarm scheduled = alarmManager.peekNextScheduledAlarm();
		// The scheduled PendingIntent targets AlarmReceiver.
		assertEquals(AlarmReceiver.class.getName(), shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(23.5 * 3600000, scheduled.triggerAtTime - System.currentTimeMillis(), 61000);

		toggle.performClick();
		assertNull(alarmManager.peekNextScheduledAlarm());
		toggle.performClick();
		// Switching the alarm back on restores the same trigger time, within 1 second.
		assertEquals(scheduled.triggerAtTime, alarmManager.peekNextScheduledAlarm().triggerAtTime, 1000);

		home.finish();
		// A new HomeActivity shows the alarm state as stored, not as held in memory.
		HomeActivity again = h.start(HomeActivity.class, new Intent(h.app, HomeActivity.class));
		assertTrue(((ToggleButton) again.findViewById(R.id.button_onOff)).isChecked());
		assertEquals(time, text(again, R.id.button_time));
	}

	@Test
	public void ringtonePickerListsTheAppsAndTheDevicesSoundsPreviewsAndSavesOnlyOnConfirm() throws Exception {
		HomeActivity home = home();
		AlertDialog picker = openRingtones(home);
		ListView list = picker.getListView();
		assertEquals(2, list.getCount());
		assertEquals("Nieuwswekker", list.getItemAtPosition(0));
		assertEquals("Ochtend", list.getItemAtPosition(1));

		// Tapping an item plays a preview once, without looping, unlike the ringing alarm.
		shadowOf(list).performItemClick(1);
		MediaPlayer player = players.get(0);
		assertTrue(player.isPlaying());
		assertFalse(player.isLooping());
		// Confirming stops the preview and saves the chosen sound.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		h.idle();
		assertFalse(player.isPlaying());
		assertEquals("Ochtend", ringtone());

		picker = openRingtones(home);
		// On reopening, the saved sound is the checked item.
		assertEquals(1, picker.getListView().getCheckedItemPosition());
		// The preview plays on the same player instance as before.
		shadowOf(picker.getListView()).performItemClick(0);
		assertTrue(player.isPlaying());
		// Cancelling stops the preview and keeps the saved "Ochtend".
		picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		h.idle();
		assertFalse(player.isPlaying());
		assertEquals("Ochtend", ringtone());
	}

	private AlertDialog openRingtones(HomeActivity home) {
		home.findViewById(R.id.button_sound).performClick();
		h.idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private String ringtone() {
		return ((NieuwswekkerApplication) h.app).getNieuwsAlarmManager().getAlarm().getRingtone();
	}

	private HomeActivity home() throws Exception {
		// The welcome screen's next button leads toward home; on HLN the SSO screen is skipped by
		// tapping its message.
		h.launch().findViewById(R.id.button_next).performClick();
		h.idle();
		if (PreferencesHelper.isTargetHLN(h.app)) {
			h.follow(SSOWebViewSkippableActivity.class).findViewById(R.id.textView_sso_message).performClick();
			h.idle();
		}
		return h.follow(HomeActivity.class);
	}

	private static String text(HomeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
