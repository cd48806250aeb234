/*
 * Tests ApiMessenger with ApiService bound in-process through Robolectric. The first test checks
 * that destroying the messenger before the service connects leaves no bound connection. The second
 * runs two EchoCall requests against a local HttpServer. Each result must reach the callback under
 * its own request code with a success or failure code, and the query must arrive percent-encoded.
 * AsyncTask work is held in a paused executor so the main-thread and background steps run in a
 * fixed order.
 */
package mobi.zennotix.android.common.http.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mobi.zennotix.android.common.http.api.InputStreamApiCall;
import mobi.zennotix.android.common.http.api.services.ApiService;

/** API calls through ApiMessenger and the bound ApiService against a server on a local socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiMessengerTest {

	/** Reads the URL from its constructor parameters and hands the body back in the result data. */
	public static class EchoCall extends InputStreamApiCall {
		private final String url;

		public EchoCall(Bundle inParams) {
			super(inParams);
			// getUri returns this value, so the bundle given to the call must carry a url key.
			url = inParams.getString("url");
		}

		@Override
		public String getUri() {
			return url;
		}

		@Override
		public void onTaskPostExecuteWithSuccess(Context inContext, Bundle inData, int inStatusCode, InputStream inBody) {
			// The \A delimiter matches only the start of input, so next() returns the whole body
			// as one token. An empty body would make next() throw NoSuchElementException.
			inData.putString("body", new Scanner(inBody, "UTF-8").useDelimiter("\\A").next());
		}
	}

	private HttpServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void destroyBeforeTheServiceConnectsUnbindsIt() {
		Application app = RuntimeEnvironment.getApplication();
		ApiService service = Robolectric.buildService(ApiService.class).create().get();
		// Makes bindService for ApiService connect to this service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ApiService.class), service.onBind(null));
		ApiMessenger messenger = new ApiMessenger(app, (requestCode, messageCode, data) -> {
		});
		messenger.create();
		// destroy runs before the looper is idled, so the connection callback has not arrived yet.
		// That pending connection is the case under test.
		messenger.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, no connection may remain bound.
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void resultsComeBackWithTheirRequestCode() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Only /found answers 200. Every other path gets 404, so the second call must report
			// failure.
			boolean found = exchange.getRequestURI().getPath().equals("/found");
			// Echoes the raw, still-encoded query so the assertion sees exactly what was sent.
			byte[] body = ("query " + exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();

		PausedExecutorService executor = new PausedExecutorService();
		// Background work waits in this executor until runAll instead of running at once.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		Application app = RuntimeEnvironment.getApplication();
		ApiService service = Robolectric.buildService(ApiService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ApiService.class), service.onBind(null));

		final Bundle[] results = new Bundle[2];
		// Writes the message code into the result data and stores it under the request code.
		// Request codes 0 and 1 index the two-slot array.
		ApiMessenger messenger = new ApiMessenger(app, (requestCode, messageCode, data) -> {
			data.putInt("code", messageCode);
			results[requestCode] = data;
		});
		messenger.create();
		Bundle params = new Bundle();
		// Mixes unreserved characters, a space, reserved characters, a percent sign and two
		// non-ASCII characters that need multi-byte UTF-8.
		params.putString("q", "AZaz09-._~ *+/?&=%é€");
		messenger.startApiCallForResult(0, EchoCall.class, params, url(base + "/found"));
		// With null params, this call sends no query.
		messenger.startApiCallForResult(1, EchoCall.class, null, url(base + "/missing"));

		// Order matters. The first idle delivers the requests to the service, runAll performs the
		// HTTP work, and the last idle brings the results back to the callback.
		shadowOf(Looper.getMainLooper()).idle();
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(ApiService.RESULT_SUCCESS, results[0].getInt("code"));
		// The unreserved characters -._~ stay as they are. The space becomes %20, * becomes %2A,
		// and é and € become their UTF-8 bytes.
		assertEquals("query q=AZaz09-._~%20%2A%2B%2F%3F%26%3D%25%C3%A9%E2%82%AC", results[0].getString("body"));
		assertEquals(ApiService.RESULT_FAILED, results[1].getInt("code"));
	}

	private static Bundle url(String inUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("url", inUrl);
		return bundle;
	}
}
