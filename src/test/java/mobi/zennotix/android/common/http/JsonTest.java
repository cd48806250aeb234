/*
 * Tests the annotation-driven JSON deserializer and the JSON HTTP client. The first test checks
 * that private fields are filled from paths written with ">" for nesting, and that an absent or
 * null key keeps the field's initial value. The second runs a local HttpServer that answers 204
 * with no body and expects a null reader.
 */
package mobi.zennotix.android.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mobi.zennotix.android.common.http.http.AbstractHttpJsonClient;
import mobi.zennotix.android.common.http.json.ITPAnnotatedJsonObjectDeserializer;
import mobi.zennotix.android.common.http.json.ITPJsonObject;
import mobi.zennotix.android.common.http.json.ITPJsonObjectAnnotation;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonTest {

	/**
	 * Fields are private and carry initial values. constructFromJSON does nothing, so only the
	 * annotations fill the object.
	 */
	public static class Person implements ITPJsonObject {
		@ITPJsonObjectAnnotation(path = "name")
		private String name;
		@ITPJsonObjectAnnotation(path = "address > city")
		private String city = "unknown";
		@ITPJsonObjectAnnotation(path = "address > number")
		private int number = -1;

		@Override
		public void constructFromJSON(JsonElement jsonElement) {
		}
	}

	@Test
	public void annotatedPrivateFieldsAreFilledAndAnAbsentOptionalKeyKeepsItsDefault() {
		Person person = new ITPAnnotatedJsonObjectDeserializer<>(Person.class)
				.constructFromJson(JsonParser.parseString("{\"name\": \"Ann\", \"address\": {\"number\": null}}"));
		assertEquals("Ann", person.name);
		assertEquals("unknown", person.city);
		assertEquals(-1, person.number);
	}

	@Test
	public void aResponseWithoutABodyGivesNoReader() throws Exception {
		// Port 0 lets the system pick a free port, which is read back later through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A length of -1 sends no body at all.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try {
			// The empty anonymous subclass only makes the abstract client instantiable.
			AbstractHttpJsonClient client = new AbstractHttpJsonClient(RuntimeEnvironment.getApplication()) {
			};
			assertNull(client.httpGetRequestAsJsonReader("http://127.0.0.1:" + server.getAddress().getPort() + "/empty", null));
		} finally {
			server.stop(0);
		}
	}
}
