/*
 * Fixes the body type to InputStream, the only type ApiService delivers, since it casts every
 * constructed call to ApiCall<InputStream>.
 */
package mobi.zennotix.android.common.http.api;

import android.os.Bundle;

import java.io.InputStream;

/**
 * <p/>
 * {@code InputStreamApiCall} is a specific implementation of an {@code ApiCall}
 * which can only handle {@code InputStream} as a return type.
 */
public abstract class InputStreamApiCall extends ApiCall<InputStream> {

    /**
     * Constructor of the {@code InputStreamApiCall}.
     *
     * @param inParams A Bundle containing the parameters.
     */
    public InputStreamApiCall(Bundle inParams) {
        super(inParams);
    }
}
