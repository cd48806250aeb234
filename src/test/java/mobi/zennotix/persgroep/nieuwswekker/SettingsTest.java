/*
 * Walks one user through the settings screen from start to finish, using the shared AppHarness and
 * the LoginTest helpers. The user reaches home, signs in, switches the alarm on and opens Settings
 * from the popup menu. Each spinner change is checked against the stored preference and against
 * the alarm left in ShadowAlarmManager. Logging out must clear the user and token and relabel the
 * screen. Finally a cancelled result is delivered to home, and the test waits until the emptied
 * tiles table fills again. The single harness is created per test instance and stopped in
 * tearDown.
 */
package mobi.zennotix.persgroep.nieuwswekker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import mobi.zennotix.persgroep.nieuwswekker.activities.HomeActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.SettingActivity;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TilesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/** Settings from the home popup menu: snooze and repeat, the login state, log out, (hln) the region block; home reloads on return. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final AppHarness h = new AppHarness();

	/**
	 * The constructor exists to carry the throws clause, because a field initializer may only
	 * throw a checked exception that every constructor declares.
	 */
	public SettingsTest() throws Exception {
	}

	@After
	public void tearDown() {
		h.stop();
	}

	@Test
	public void settingsSaveLogOutAndHomeReloads() throws Exception {
		HomeActivity home = LoginTest.home(h);
		// Only the AD target needs a Teaser tap before signing in; the other targets go straight
		// to signIn.
		if (PreferencesHelper.isTargetAD(h.app)) {
			LoginTest.tap(h, home, mobi.zennotix.persgroep.nieuwswekker.models.Teaser.class);
		}
		LoginTest.signIn(h, home);
		// Sign-in completes asynchronously, so the test polls until a user is stored before
		// checking the logged-in label.
		LoginTest.waitFor(h, () -> PreferencesHelper.getUser(h.app) != null);
		// The alarm is switched on first so the spinner changes below have an alarm to reschedule,
		// which the peekNextScheduledAlarm checks depend on.
		home.findViewById(R.id.button_onOff).performClick();
		h.idle();
		SettingActivity settings = openSettings(home);

		assertEquals("Ingelogd als Lisa Lezer", text(settings, R.id.textView_loggedIn));
		// The region block is visible only on the HLN target.
		assertEquals(PreferencesHelper.isTargetHLN(h.app), settings.findViewById(R.id.layout_region).isShown());
		assertEquals("Regio kiezen", text(settings, R.id.button_region_choose));

		// Spinner position 2 is stored as a snooze of 15 minutes.
		select(settings, R.id.spinner_snooze, 2);
		assertEquals(15, PreferencesHelper.getSnooze(h.app));
		ShadowAlarmManager alarms = shadowOf(h.app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull(alarm);
		// Cancelling the alarm that the snooze change scheduled means the next non-null peek
		// proves the repeat change scheduled one of its own.
		h.app.getSystemService(AlarmManager.class).cancel(alarm.operation);
		select(settings, R.id.spinner_repeat, 1);
		assertEquals(1, PreferencesHelper.getRepeat(h.app));
		assertNotNull(alarms.peekNextScheduledAlarm());

		settings.findViewById(R.id.button_logOut).performClick();
		assertNull(PreferencesHelper.getUser(h.app));
		assertFalse(PreferencesHelper.containsAccessToken(h.app));
		assertTrue(text(settings, R.id.textView_loggedIn).startsWith("Niet ingelogd bij "));
		// After logout the region block is hidden on every target, HLN included.
		assertFalse(settings.findViewById(R.id.layout_region).isShown());

		// Emptying the tiles table first means the wait below can only pass if home reloads tiles
		// after Settings returns.
		h.app.getContentResolver().delete(TilesContentProvider.CONTENT_URI, null, null);
		// The start request left queued by openSettings is taken here and answered with
		// RESULT_CANCELED, as if the user had come back from Settings.
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).receiveResult(request.intent, android.app.Activity.RESULT_CANCELED, null);
		LoginTest.waitFor(h, () -> {
			try (Cursor tiles = h.app.getContentResolver().query(TilesContentProvider.CONTENT_URI, null, null, null, null)) {
				return tiles.getCount() > 0;
			}
		});
	}

	/** Opens Settings through the home action bar's popup menu. */
	static SettingActivity openSettings(HomeActivity home) {
		// The settings action opens a popup window, and its first list item is clicked with a view
		// the adapter itself builds.
		home.findViewById(R.id.action_fake_settings).performClick();
		PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
		ListView items = AppHarness.find(popup.getContentView(), ListView.class);
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		// The request is only peeked, so it stays queued for the later
		// getNextStartedActivityForResult that sends home a result.
		ShadowActivity.IntentForResult request = shadowOf(home).peekNextStartedActivityForResult();
		// The activity is built from the exact intent home sent and taken through its full
		// lifecycle with setup.
		return org.robolectric.Robolectric.buildActivity(SettingActivity.class, request.intent).setup().get();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void select(SettingActivity settings, int id, int position) {
		Spinner spinner = (Spinner) settings.findViewById(id);
		// The listener is called directly rather than through setSelection, so the callback runs
		// at once with the given position and a null view.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
		// The idle lets work the listener posted to the main looper run, such as saving the value
		// and rescheduling, before the assertions.
		h.idle();
	}
}
