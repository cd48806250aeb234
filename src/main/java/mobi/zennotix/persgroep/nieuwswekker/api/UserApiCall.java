/*
 * Loads the signed-in user's profile for the channel with an authenticated request and saves it
 * through PreferencesHelper. Only a JSON object body is read into User with Gson; any other body
 * leaves the stored user unchanged. A read error is only logged and also leaves the stored user
 * unchanged.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.nieuwswekker.models.User;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class UserApiCall extends BaseJsonApiCall {

    /**
     * Constructs a new <code>UserApiCall</code> with the specified parameters.
     *
     * @param inParams A <code>Bundle</code> containing parameters for this api call.
     */
    public UserApiCall(Bundle inParams) {
        super(inParams);
        // Asks the base class to add the authentication token header.
        setRequestWithAuthenticationTokenHeader(true);
    }


    @Override
    public String getUriPath() {
        // Example: channel "abc" gives "channels/abc/auth/user".
        return "channels/" + getChannel() + "/auth/user";
    }

    @Override
    protected void onTaskPostExecuteWithSuccess(final Context inContext, final Bundle inData,
                                                final int inStatusCode, final JsonReader inJsonReader) {
        super.onTaskPostExecuteWithSuccess(inContext, inData, inStatusCode, inJsonReader);

        try {
            if (inJsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                // deserialize with Gson
                final Gson gson = new Gson();
                final User user = gson.fromJson(inJsonReader, User.class);

                // Logs the user name at verbose level before it is saved.
                Log.v("Tag", "User " + user.getName());

                PreferencesHelper.saveUser(inContext, user);
            }
        } catch (IOException e) {
            Log.v("Tag", "IOException " + e.toString());
        }
    }

}
