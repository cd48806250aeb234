/*
 * The host's part of starting the app, with Robolectric standing in for the device: it starts the
 * stand-in API server (stubs/server) on a free local port, points the app's API setting at it,
 * launches the launcher activity through the manifest's Application, lets the main looper and the
 * background work run, then prints the screen's visible texts and saves a screenshot (PNG).
 * Run by README's start command (Maven profile "start").
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;
import mobi.zennotix.android.common.http.api.services.ApiService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** Held here, as the system holds a bound service: the service's handler refers to it only weakly. */
	static ApiService service;

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.start(0, new File(System.getProperty("data", "stubs/server/data")));
		try {
			Application app = RuntimeEnvironment.getApplication();
			pointAt(app, server);
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			for (int i = 0; i < 60; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
					activity.finish();
					activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				}
			}
			View root = activity.getWindow().getDecorView();
			System.out.println("== Screen: " + activity.getClass().getName());
			printTexts(root);
			File png = new File(System.getProperty("screenshot", "target/screenshot.png"));
			png.getParentFile().mkdirs();
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== Screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/** What Android does for the app: binds ApiService, and the API setting names this server. */
	public static void pointAt(Application app, ApiServer server) throws PackageManager.NameNotFoundException {
		app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
		// On a device, meta-data comes only from the manifest; here the API entry is written into
		// Robolectric's package info at run time, replacing any manifest value.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("mobi.zennotix.persgroep.nieuwswekker.api", server.getUrlTemplate());
		service = Robolectric.buildService(ApiService.class).create().get();
		// Makes a bindService call for ApiService deliver the binder of the service built here,
		// where Android would create the service itself on binding.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ApiService.class), service.onBind(null));
	}

	private static void printTexts(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
