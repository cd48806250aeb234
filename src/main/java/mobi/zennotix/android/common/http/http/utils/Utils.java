/*
 * Turns URLEncoder's form encoding into RFC 3986 percent-encoding, for values placed in URLs.
 */
package mobi.zennotix.android.common.http.http.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utils {

	/**
	 * Percent-encodes inValue in UTF-8 as RFC 3986 says: only A-Z a-z 0-9 - . _ ~ stay as they are.
	 */
	public static String urlencodeRFC3986_UTF8(String inValue) throws UnsupportedEncodingException {
		// URLEncoder writes a space as + and leaves * bare, but encodes ~. The replacements undo
		// exactly those three differences, so "a b*~" gives a+b*%7E, then a%20b%2A~. A literal +
		// in the input is already %2B, so only spaces are rewritten.
		return URLEncoder.encode(inValue, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
