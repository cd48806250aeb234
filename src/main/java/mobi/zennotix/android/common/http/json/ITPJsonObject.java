/*
 * Contract for objects that fill themselves from a Gson JsonElement.
 */
package mobi.zennotix.android.common.http.json;

import com.google.gson.JsonElement;

public interface ITPJsonObject {

	void constructFromJSON(JsonElement jsonElement);
		
}
