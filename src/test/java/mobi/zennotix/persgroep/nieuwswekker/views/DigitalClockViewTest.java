/*
 * Checks that, with the system set to 24-hour time, AlarmActivity's clock shows the current hour
 * and minute zero-padded (for example 09:05) and leaves the suffix view empty.
 */
package mobi.zennotix.persgroep.nieuwswekker.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.activities.AlarmActivity;

@RunWith(RobolectricTestRunner.class)
public class DigitalClockViewTest {

	@Test
	public void clockShowsNoSuffixIn24HourMode() {
		// The format is set before the activity is built, so its views already see it when setup
		// runs.
		setTimeFormat("24");
		Activity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		Calendar now = Calendar.getInstance();
		assertEquals(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)), text(activity, R.id.textView_clock));
		assertEquals("", text(activity, R.id.textView_suffix));
	}

	/**
	 * TIME_12_24 is the setting android.text.format.DateFormat.is24HourFormat reads, and "24"
	 * selects 24-hour time.
	 */
	private static void setTimeFormat(String format) {
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, format);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
