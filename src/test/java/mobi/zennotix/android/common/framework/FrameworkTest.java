/*
 * Robolectric tests of two framework classes. One checks that an ITPBaseFragment attached to a
 * plain FragmentActivity passes startActivityForResult on to that activity. The other checks that
 * an ITPLoader redelivers its kept result on a restart without releasing it. It also checks that
 * the loader handles a change notified from another thread on the main thread.
 */
package mobi.zennotix.android.common.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mobi.zennotix.android.common.framework.app.ITPBaseFragment;
import mobi.zennotix.android.common.framework.content.ITPLoader;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkTest {

	@Test
	public void aFragmentOfAHostThatKeepsNoOriginStartsItsActivityForResult() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ITPBaseFragment fragment = new ITPBaseFragment();
		// commitNow attaches the fragment at once, so it has a host before the start call.
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/"));
		fragment.startActivityForResult(intent, 7);
		// assertSame demands that the very same intent object reached the activity.
		assertSame(intent, shadowOf(activity).getNextStartedActivityForResult().intent);
	}

	@Test
	public void aLoaderKeepsARedeliveredResultAndHandlesChangesOnTheMainThread() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final List<Object> released = new ArrayList<>();
		final List<Thread> changedOn = new ArrayList<>();
		Uri uri = Uri.parse("content://example/items");
		final Object result = new Object();
		ITPLoader<Object> loader = new ITPLoader<Object>(app, uri) {
			@Override
			public Object loadInBackground() {
				return result;
			}

			@Override
			protected void onReleaseResources(Object result) {
				released.add(result);
			}

			@Override
			public void onContentChanged() {
				changedOn.add(Thread.currentThread());
			}
		};
		final List<Object> delivered = new ArrayList<>();
		// Each delivery appends to delivered, so its size counts deliveries.
		loader.registerListener(0, (l, data) -> delivered.add(data));
		loader.startLoading();
		// Loading runs in the background and is delivered through the main looper. This polls up
		// to 50 times at 20 ms, about one second, idling the looper each time.
		for (int i = 0; i < 50 && delivered.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		loader.stopLoading();
		// Restarting after a stop must hand back the kept result at once, before any looper idle,
		// which gives the second delivery.
		loader.startLoading();
		assertEquals(2, delivered.size());
		assertSame(result, delivered.get(1));
		// Redelivering a result that is still in use must not release it.
		assertTrue(released.isEmpty());

		// Notifies from a separate thread. Joining and then idling the main looper lets the posted
		// change run before the checks.
		Thread binder = new Thread(() -> app.getContentResolver().notifyChange(uri, null));
		binder.start();
		binder.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, changedOn.size());
		assertSame(Looper.getMainLooper().getThread(), changedOn.get(0));
	}
}
