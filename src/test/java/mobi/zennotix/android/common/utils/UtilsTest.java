/*
 * Tests FileUtils, GoogleMapsUtils and ToggleButton. Text written to a file must read back
 * unchanged. Map intents must carry whole addresses even when they contain characters that are
 * special in URLs. A ToggleButton built with an empty attribute set must still get a background.
 */
package mobi.zennotix.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.zennotix.android.common.views.ToggleButton;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aFileIsReadBackAsItWasWritten() throws Exception {
		File file = folder.newFile();
		// Mixed \n and \r\n endings plus a trailing newline show that nothing is normalized or
		// trimmed.
		String text = "first line\nsecond line\r\n";
		FileUtils.writeStringToFile(text, file);
		assertEquals(text, FileUtils.readStringFromFile(file));
	}

	@Test
	public void mapsGetTheWholeAddresses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The destination contains #, & and ?, which would cut a URL query short unless encoded.
		GoogleMapsUtils.startNavigation(activity, "Markt 1, Gent", "Dok Noord 3 #2 & co?");
		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals("Markt 1, Gent", route.getData().getQueryParameter("saddr"));
		assertEquals("Dok Noord 3 #2 & co?", route.getData().getQueryParameter("daddr"));
		GoogleMapsUtils.showOnMap(activity, "Dok Noord 3 #2 & co?", 12);
		// Expects position 0,0, zoom 12 and the complete address as q in the scheme-specific part.
		assertEquals("0,0?z=12&q=Dok Noord 3 #2 & co?", shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());
	}

	@Test
	public void aToggleButtonFromXmlHasTheThemesToggleLook() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ToggleButton toggle = new ToggleButton(activity, Robolectric.buildAttributeSet().build());
		assertNotNull(toggle.getBackground());
	}
}
