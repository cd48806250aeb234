/*
 * Downloads the channel's list of regions and replaces the rows of the regions content provider
 * with it. The response object is walked by hand: only its "results" property is read, as a Region
 * array through Gson, and every other value is skipped. The table is touched only when a results
 * array was parsed, so a malformed body or a read error keeps the old rows. An empty array clears
 * the table and sends only a change notification.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.RegionsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.models.Region;

public class RegionsApiCall extends BaseJsonApiCall {

    /**
     * Constructs a new <code>RegionsApiCall</code> with the specified parameters.
     *
     * @param inParams A <code>Bundle</code> containing parameters for this api call.
     */
    public RegionsApiCall(Bundle inParams) {
        super(inParams);
        // Asks the base class to add the authentication token header to this request.
        setRequestWithAuthenticationTokenHeader(true);
    }

    @Override
    public String getUriPath() {
        // Example: channel "abc" yields "channels/abc/config/regions".
        return "channels/" + getChannel() + "/config/regions";
    }

    @Override
    protected void onTaskPostExecuteWithSuccess(final Context inContext, final Bundle inData,
                                                final int inStatusCode, final JsonReader inJsonReader) {
        super.onTaskPostExecuteWithSuccess(inContext, inData, inStatusCode, inJsonReader);
        // Stays null unless a "results" array is found; the code below uses that to decide whether
        // to change the database at all.
        Region[] regions = null;

        try {
            if (inJsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                inJsonReader.beginObject();

                // loop through the items
                while (inJsonReader.hasNext()) {
                    // Each value not under "results" is skipped, so the reader stays positioned at
                    // the next property name.
                    if (inJsonReader.peek() == JsonToken.NAME) {
                        String propName = inJsonReader.nextName();
                        if (propName.equals("results")) {
                            // deserialize with Gson
                            if (inJsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                                final Gson gson = new Gson();
                                regions = gson.fromJson(inJsonReader, Region[].class);
                            }
                        } else {
                            inJsonReader.skipValue();
                        }
                    } else {
                        inJsonReader.skipValue();
                    }
                }

                // Consumes the closing brace so the reader ends at a consistent position.
                inJsonReader.endObject();
            }
        } catch (IOException e) {
            // A read error is only logged; regions then stays null, or keeps the array parsed
            // before the error.
            Log.e(getClass().getSimpleName(), e.getMessage());
        }

        // process regions to insert into db
        if (regions != null) {
            // One ContentValues per region, in response order.
            final ContentValues[] cvs = new ContentValues[regions.length];

            for (int i = 0; i < regions.length; i++) {
                cvs[i] = regions[i].getContentValues();
            }

            // clean table
            inContext.getContentResolver().delete(RegionsContentProvider.CONTENT_URI, null, null);

            // insert
            if(regions.length > 0) {
                // All rows are inserted in one bulk call after the delete above.
                inContext.getContentResolver().bulkInsert(RegionsContentProvider.CONTENT_URI, cvs);
            }
            else{
                // With no rows nothing is inserted, so a change notification is sent on the
                // regions URI directly so that observers learn the table is now empty.
                inContext.getContentResolver().notifyChange(RegionsContentProvider.CONTENT_URI, null);
            }
        }
    }

    @Override
    public void onTaskPostExecuteWithError(final Context inContext, final Bundle inData,
                                           final int inErrorCode, final Exception inException) {
        // Only delegates to the base class.
        super.onTaskPostExecuteWithError(inContext, inData, inErrorCode, inException);
    }

}
