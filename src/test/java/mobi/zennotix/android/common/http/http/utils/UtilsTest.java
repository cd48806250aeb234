package mobi.zennotix.android.common.http.http.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void encodesAsRfc3986InUtf8() throws Exception {
		assertEquals("AZaz09-._~%20%2A%2B%2F%3F%26%3D%25%C3%A9%E2%82%AC", Utils.urlencodeRFC3986_UTF8("AZaz09-._~ *+/?&=%é€"));
	}
}
