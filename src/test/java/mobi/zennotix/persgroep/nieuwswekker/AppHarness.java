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
import java.util.concurrent.ThreadPoolExecutor;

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

	/** Runs the background tasks, the support library's loader threads and the main looper until all are quiet. */
	public void idle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 100; i++) {
			int ran = executor.runAll();
			boolean loaded = awaitLoaders();
			if (!main.isIdle()) {
				main.idle();
			} else if (ran == 0 && !loaded) {
				return;
			}
		}
	}

	/** The loaders run on the support library's own thread pool, not AsyncTask's: waits for it, true when any ran. */
	private static boolean awaitLoaders() {
		try {
			Field field = Class.forName("android.support.v4.content.ModernAsyncTask").getField("THREAD_POOL_EXECUTOR");
			field.setAccessible(true);
			ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
			long done = pool.getCompletedTaskCount();
			while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
				Thread.sleep(5);
			}
			return pool.getCompletedTaskCount() != done;
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new AssertionError(e);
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

	/** Signs in on the login page that the activity's web view shows, as a browser would: the form's cookie, then its redirect. */
	public void signIn(Activity activity, String email, String password) throws Exception {
		WebView webView = find(activity.getWindow().getDecorView(), WebView.class);
		String page = shadowOf(webView).getLastLoadedUrl();
		HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
		form.setInstanceFollowRedirects(false);
		form.setDoOutput(true);
		form.getOutputStream().write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
		assertEquals(302, form.getResponseCode());
		CookieManager.getInstance().setCookie(page, form.getHeaderField("Set-Cookie"));
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, form.getHeaderField("Location"));
		idle();
	}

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
