/*
 * Abstract base for JSON-backed objects, leaving constructFromJSON to subclasses.
 */
package mobi.zennotix.android.common.http.json;

import com.google.gson.JsonElement;

public abstract class ITPAnnotatedJsonObject implements ITPJsonObject {

	public abstract void constructFromJSON(JsonElement jsonElement);

}
