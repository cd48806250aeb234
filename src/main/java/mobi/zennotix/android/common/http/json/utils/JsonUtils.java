/*
 * Static getters that read one named member of a Gson JsonObject as a boolean, a string, a number
 * or a list of strings. Each short overload passes false, an empty string or zero as the default
 * to its longer form. A value is taken only when the object is non-null and the member exists as a
 * JSON primitive; otherwise the default comes back.
 */
package mobi.zennotix.android.common.http.json.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;

public class JsonUtils {
	/**
	 * Default for the two-argument getString, so a missing value yields an empty string rather
	 * than null.
	 */
	private static final String EMPTY = "";

	public static boolean getBoolean(JsonObject jsonObject, String columnName) {
		return getBoolean(jsonObject, columnName, false);
	}

	public static boolean getBoolean(JsonObject jsonObject, String columnName, boolean defaultValue) {
		if (jsonObject != null) {
			JsonElement el = jsonObject.get(columnName);
			// Booleans are read without a try: a non-boolean primitive is parsed from its text, so
			// "true" gives true while "yes" or the number 1 give false, not the default.
			if (el != null && el instanceof JsonPrimitive) {
				defaultValue = el.getAsBoolean();
			}
		}
		return defaultValue;
	}

	public static String getString(JsonObject jsonObject, String columnName) {
		return getString(jsonObject, columnName, EMPTY);
	}

	public static String getString(JsonObject jsonObject, String columnName, String defaultValue) {
		if (jsonObject != null) {
			JsonElement el = jsonObject.get(columnName);
			// Numbers and booleans come back as their text, e.g. true becomes "true"; a JSON null
			// is a JsonNull, not a primitive, so it gives the default.
			if (el != null && el instanceof JsonPrimitive) {
				defaultValue = el.getAsString();
			}
		}
		return defaultValue;
	}

	public static int getInt(JsonObject jsonObject, String columnName) {
		return getInt(jsonObject, columnName, 0);
	}

	public static int getInt(JsonObject jsonObject, String columnName, int defaultValue) {
		if (jsonObject != null) {
			JsonElement el = jsonObject.get(columnName);
			if (el != null && el instanceof JsonPrimitive) {
				// A primitive that cannot be read as an int keeps the default, e.g. "42" gives 42
				// but "abc" or true give the default.
				try {
					defaultValue = el.getAsInt();
				} catch (NumberFormatException exc) {
					// parsing failed, try to send back default value.
				}
			}
		}
		return defaultValue;
	}

	public static long getLong(JsonObject jsonObject, String columnName) {
		return getLong(jsonObject, columnName, 0);
	}

	public static long getLong(JsonObject jsonObject, String columnName, long defaultValue) {
		if (jsonObject != null) {
			JsonElement el = jsonObject.get(columnName);
			if (el != null && el instanceof JsonPrimitive) {
				try {
					defaultValue = el.getAsLong();
				} catch (NumberFormatException exc) {
					// parsing failed, try to send back default value.
				}
			}
		}
		return defaultValue;
	}

	public static float getFloat(JsonObject jsonObject, String columnName) {
		return getFloat(jsonObject, columnName, 0);
	}

	public static float getFloat(JsonObject jsonObject, String columnName, float defaultValue) {
		if (jsonObject != null) {
			JsonElement el = jsonObject.get(columnName);
			if (el != null && el instanceof JsonPrimitive) {
				// A text value such as "1.5" is parsed; text that cannot be parsed keeps the
				// default.
				try {
					defaultValue = el.getAsFloat();
				} catch (NumberFormatException exc) {
					// parsing failed, try to send back default value.
				}
			}
		}
		return defaultValue;
	}

	public static double getDouble(JsonObject jsonObject, String columnName) {
		return getDouble(jsonObject, columnName, 0);
	}

	public static double getDouble(JsonObject jsonObject, String columnName, double defaultValue) {
		if (jsonObject != null) {
			JsonElement el = jsonObject.get(columnName);
			if (el != null && el instanceof JsonPrimitive) {
				try {
					defaultValue = el.getAsDouble();
				} catch (NumberFormatException exc) {
					// parsing failed, try to send back default value.
				}
			}
		}
		return defaultValue;
	}
	
	/**
	 * get a ArrayList<String> from an array of Strings
	 */
	public static ArrayList<String> getStringList(JsonObject jsonObject, String columnName) {
		// A new list is built on every call, so callers get an empty list, never null, when the
		// member is absent or not an array.
		ArrayList<String> items = new ArrayList<String>();
		if (jsonObject != null) {
			JsonElement array = jsonObject.get(columnName);
			if (array != null && array instanceof JsonArray) {
				Iterator<JsonElement> it = array.getAsJsonArray().iterator();
				while (it.hasNext()) {
					JsonElement el = it.next();
					// Only primitive entries are kept, as text, so ["a", 3, {}, null] yields ["a",
					// "3"].
					if (el.isJsonPrimitive()) {
						items.add(el.getAsString());
					}
				}
			}
		}
		return items;
	}
}
