/*
 * Wraps varargs in a list.
 */
package mobi.zennotix.android.common.utils;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils {

	public static <T> List<T> getList(T... values) {
		// The list is fixed-size and backed by the array: set writes through, while add or remove
		// throws UnsupportedOperationException.
		return Arrays.asList(values);
	}
	
}
