/*
 * Holds a web view URI and a redirect URI, parsed by Gson from the webview_uri and redirect_uri
 * keys and read through plain getters and setters.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import com.google.gson.annotations.SerializedName;

public class SSOField {

    @SerializedName("webview_uri")
    private String webViewURI;
    @SerializedName("redirect_uri")
    private String redirectURI;

    public String getRedirectURI() {
        return redirectURI;
    }

    public void setRedirectURI(String redirectURI) {
        this.redirectURI = redirectURI;
    }

    public String getWebViewURI() {
        return webViewURI;
    }

    public void setWebViewURI(String webViewURI) {
        this.webViewURI = webViewURI;
    }
}
