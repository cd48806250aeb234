/*
 * Runs the real app under Robolectric, so that tests walk through it as a user would. The
 * constructor starts the API server, points the app at it, sends AsyncTask work to a paused
 * executor and routes the support loaders' pool into a static queue. Nothing in the background
 * runs until idle() is called, and idle() runs the executor, the main looper and the queued loads
 * in turn until all three are quiet. launch(), follow() and start() build activities and call
 * idle() afterwards. signIn() posts the login form over HTTP and hands its redirect to the web
 * view's client. Tests must call stop() to release the server.
 */
package mobi.zennotix.persgroep.nieuwswekker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import apiserver.ApiServer;
import sun.misc.Unsafe;
import host.StartApp;

/**
 * The app run from its start as its user would: the stand-in server on a free port (the sample data
 * of stubs/server/data unless a folder is given), the app pointed at it, background work run on demand.
 */
public class AppHarness {

	public final Application app = RuntimeEnvironment.getApplication();
	public final ApiServer server;
	/**
	 * AsyncTasks submitted here wait until runAll() in idle(), so a test decides when background
	 * work happens.
	 */
	private final PausedExecutorService executor = new PausedExecutorService();
	/**
	 * The field is static because the pool it replaces is a static field shared by every loader,
	 * so queued loads outlive any single harness.
	 */
	private static final Queue<Runnable> LOADS = new ConcurrentLinkedQueue<>();

	public AppHarness() throws Exception {
		this(new File("stubs/server/data"));
	}

	public AppHarness(File data) throws Exception {
		server = ApiServer.start(0, data);
		// Done before any activity starts, so the app's first requests already go to this server.
		StartApp.pointAt(app, server);
		// This must come before the first activity is built, or that activity's AsyncTasks would
		// run on the real pool.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		holdLoads();
	}

	/**
	 * Runs the background tasks and the main looper until both are quiet; a loader's load runs when
	 * the main looper has nothing left, as slow background work would.
	 */
	public void idle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// The cap ends the loop even if work keeps scheduling more work, so a test cannot hang
		// here.
		for (int i = 0; i < 10000; i++) {
			// Each round first drains the AsyncTasks; ran counts how many of them ran in this
			// round.
			int ran = executor.runAll();
			Runnable load;
			// The main looper has priority. A load runs only when the looper is idle, and only one
			// per round, so results posted by the load are handled before the next load starts.
			if (!main.isIdle()) {
				main.idle();
			} else if ((load = LOADS.poll()) != null) {
				load.run();
			} else if (ran == 0) {
				return;
			}
		}
	}

	/** The support library's loaders run on its own thread pool, not AsyncTask's: here they queue for idle(). */
	private static void holdLoads() throws Exception {
		Field field = Class.forName("android.support.v4.content.ModernAsyncTask").getField("THREAD_POOL_EXECUTOR");
		Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		Unsafe unsafe = (Unsafe) theUnsafe.get(null);
		// Every load handed to the loaders' pool is added to LOADS, where idle() picks it up.
		unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), (Executor) LOADS::add);
	}

	/** Starts the launcher activity, as the launcher does. */
	public Activity launch() throws Exception {
		// This is the same launch intent the launcher would use, so the test starts whatever
		// activity the manifest declares.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Starts the activity that the app asked for last, which must be of the class given. */
	public <T extends Activity> T follow(Class<T> expected) {
		// getNextStartedActivity removes the intent from the queue, so each call follows a newer
		// start.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	public <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		// setup() takes the activity through create, start and resume up to visible, and the
		// idle() that follows lets its first loads finish.
		T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		idle();
		return activity;
	}

	/** Signs in on the login page that the activity's web view shows, as a browser would: the form's cookie, then its redirect. */
	public void signIn(Activity activity, String email, String password) throws Exception {
		WebView webView = find(activity.getWindow().getDecorView(), WebView.class);
		String page = shadowOf(webView).getLastLoadedUrl();
		HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
		// Redirects are not followed, so the 302 response and its Set-Cookie and Location headers
		// stay readable.
		form.setInstanceFollowRedirects(false);
		form.setDoOutput(true);
		// The form is sent url-encoded, with the email and password fields encoded in UTF-8.
		form.getOutputStream().write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
		assertEquals(302, form.getResponseCode());
		// The session cookie is set before the redirect is handed on, so the page the redirect
		// leads to already sees the login.
		CookieManager.getInstance().setCookie(page, form.getHeaderField("Set-Cookie"));
		// The app's own WebViewClient receives the redirect URL, just as it would from a browser.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, form.getHeaderField("Location"));
		idle();
	}

	/**
	 * Searches depth first and returns the first match in pre-order, the view itself included, or
	 * null when there is none.
	 */
	public static <T> T find(View view, Class<T> viewClass) {
		if (viewClass.isInstance(view)) {
			return viewClass.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), viewClass);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public void stop() {
		server.stop();
	}
}
