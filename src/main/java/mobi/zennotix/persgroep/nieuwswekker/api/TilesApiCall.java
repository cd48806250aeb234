/*
 * Downloads the channel's tile list and replaces the rows of the tiles content provider with it. A
 * JSON array body is read into FeedItem objects. Each item gets a 1-based sequence in response
 * order, one timestamp shared by the batch, and a feed type mapped from its API type name. For
 * items with a URL whose type is not excluded, the URL's second path segment becomes the feed id.
 * All rows are deleted and the new set is bulk-inserted; a read error is rethrown as
 * ApiCallFailedException.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.zennotix.android.common.http.http.exceptions.ApiCallFailedException;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TilesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.models.FeedItem;
import mobi.zennotix.persgroep.nieuwswekker.utils.Utils;

public class TilesApiCall extends BaseJsonApiCall {

    /**
     * Constructs a new <code>TilesApiCall</code> with the specified parameters.
     *
     * @param inParams A <code>Bundle</code> containing parameters for this api call.
     */
    public TilesApiCall(Bundle inParams) {
        super(inParams);
        setRequestWithAuthenticationTokenHeader(true);
    }

    @Override
    public String getUriPath() {
        return "channels/" + getChannel() + "/tiles";
    }

    @Override
    protected void onTaskPostExecuteWithSuccess(final Context inContext, final Bundle inData,
                                                final int inStatusCode, final JsonReader inJsonReader) {
        super.onTaskPostExecuteWithSuccess(inContext, inData, inStatusCode, inJsonReader);

        try {
            // Bodies that are not a JSON array leave the table unchanged.
            if (inJsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                // deserialize with Gson
                final Gson gson = new Gson();
                final FeedItem[] feeds = gson.fromJson(inJsonReader, FeedItem[].class);

                // process feeditems to insert into db
                final List<ContentValues> contentValues = new ArrayList<>();

                // One timestamp is taken for the whole batch, so every row of a refresh shares it.
                long timestamp = Utils.getTimestamp();
                // Numbering starts at 1: the third tile in the response gets sequence 3.
                int sequence = 1;

                for (FeedItem feedItem : feeds) {
                    feedItem.setSequence(sequence);
                    feedItem.setTimestamp(timestamp);
                    // The type must be mapped here, because the URL check below compares
                    // getFeedType against excluded types.
                    feedItem.setFeedType(FeedItem.getFeedTypeFromApiName(feedItem.getType()));

                    // parse uri
                    if (!TextUtils.isEmpty(feedItem.getUrl())
                            && !feedItem.getFeedType().equals(FeedItem.FeedType.REGIOTEASER)
                            && !feedItem.getFeedType().equals(FeedItem.FeedType.TODAYNEWS)
                            && !feedItem.getFeedType().equals(FeedItem.FeedType.SSOTEASER)) {
                        // Items without a URL, and items of type REGIOTEASER, TODAYNEWS or
                        // SSOTEASER, skip this step. Example: a URL path "/feeds/123/items" has
                        // the segments feeds, 123 and items, so "123" becomes the feed id.
                        final Uri uri = Uri.parse(feedItem.getUrl());
                        final String idFeed = uri.getPathSegments().get(1);
                        feedItem.setFeedId(idFeed);
                    }

                    // Row values are taken only after sequence, timestamp, type and feed id are
                    // set.
                    contentValues.add(feedItem.getContentValues());

                    sequence++;
                }

                // clean table
                inContext.getContentResolver().delete(TilesContentProvider.CONTENT_URI, null, null);

                // insert
                inContext.getContentResolver().bulkInsert(TilesContentProvider.CONTENT_URI,
                        contentValues.toArray(new ContentValues[contentValues.size()]));
            }
        } catch (IOException e) {
            // Read failures are rethrown so the call is reported as failed, and the table is left
            // as it was before the delete.
            throw new ApiCallFailedException(e.getMessage());
        }
    }
}
