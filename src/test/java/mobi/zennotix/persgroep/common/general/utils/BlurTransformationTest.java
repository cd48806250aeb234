/*
 * Tests the blur transformation that pictures go through. The first test builds pairs of
 * transformations that differ in one constructor argument and requires their cache keys to differ,
 * so a cache keyed on key() keeps each blur's results apart. The Band subclass copies the source
 * instead of blurring it. For each gradual blur it records the height and the transition range it
 * is handed, or throws when fail is set. That way the tests see exactly what transform() passes
 * down, and what it returns when the blur throws.
 */
package mobi.zennotix.persgroep.common.general.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mobi.zennotix.persgroep.nieuwswekker.utils.BlurTransformation;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlurTransformationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Blurs as the app's transformation is asked to: the band it gets, or a failure. */
	private static class Band extends AbstractBlurTransformation {
		/**
		 * One entry per gradual blur, in call order, formatted as height/transitionRange.
		 */
		final List<String> bands = new ArrayList<>();
		/**
		 * When true, the gradual blur throws, so the failure path of transform() can be tested.
		 */
		boolean fail;

		Band(Context context) {
			super(context, 600, 100, 40, 8);
		}

		@Override
		public Bitmap getBlurredBitmap(Context context, Bitmap source, int radius) {
			// Hands back a mutable ARGB_8888 copy of the same size, with no blurring.
			return source.copy(Bitmap.Config.ARGB_8888, true);
		}

		@Override
		public Bitmap getGraduallyBlurredBitmap(Context context, Bitmap source, int radius, int transitionRange) {
			if (fail) {
				throw new IllegalStateException("blur failed");
			}
			// Records the band before copying, so the test can compare what transform() chose for
			// each call.
			bands.add(source.getHeight() + "/" + transitionRange);
			return source.copy(Bitmap.Config.ARGB_8888, true);
		}
	}

	@Test
	public void eachBlurHasItsOwnCacheKeyAndSmallPicturesGetTheSameBand() {
		assertNotEquals(new BlurTransformation(app, 600, 8).key(), new BlurTransformation(app, 600, 16).key());
		// Only the third argument differs here (100 against 200), and that alone must change the
		// key.
		assertNotEquals(new BlurTransformation(app, 600, 100, 40, 8).key(), new BlurTransformation(app, 600, 200, 40, 8).key());

		Band band = new Band(app);
		// Two sources of the same size go through the same instance, one after the other.
		band.transform(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		band.transform(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		// Both calls must get the same band; a difference would mean that one call changed the
		// state of the next.
		assertEquals("[70/20, 70/20]", band.bands.toString());
	}

	@Test
	public void aFailedBlurGivesTheSourceBackIntact() {
		Band band = new Band(app);
		// Every gradual blur now throws, and transform() has to cope with it.
		band.fail = true;
		Bitmap source = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		Bitmap result = band.transform(source);
		// The very source object comes back, not a copy or null.
		assertSame(source, result);
		// The source has not been recycled on the failure path, so the caller can still show it.
		assertFalse(result.isRecycled());
	}
}
