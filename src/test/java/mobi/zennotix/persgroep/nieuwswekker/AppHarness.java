package mobi.zennotix.persgroep.nieuwswekker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import apiserver.ApiServer;
import host.StartApp;

/**
 * The app run from its start as its user would: the stand-in server on a free port (the sample data
 * of stubs/server/data unless a folder is given), the app pointed at it, background work run on demand.
 */
public class AppHarness {

	public final Application app = RuntimeEnvironment.getApplication();
	public final ApiServer server;
	private final PausedExecutorService executor = new PausedExecutorService();

	public AppHarness() throws Exception {
		this(new File("stubs/server/data"));
	}

	public AppHarness(File data) throws Exception {
		server = ApiServer.start(0, data);
		StartApp.pointAt(app, server);
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	/** Runs the background tasks and the main looper until both are quiet. */
	public void idle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 100; i++) {
			int ran = executor.runAll();
			if (!main.isIdle()) {
				main.idle();
			} else if (ran == 0) {
				return;
			}
		}
	}

	/** Starts the launcher activity, as the launcher does. */
	public Activity launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Starts the activity that the app asked for last, which must be of the class given. */
	public <T extends Activity> T follow(Class<T> expected) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	public <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		idle();
		return activity;
	}

	public void stop() {
		server.stop();
	}
}
