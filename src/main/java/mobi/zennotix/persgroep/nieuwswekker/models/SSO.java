/*
 * Groups the two sets of single sign-on URIs that Gson reads from the LOGIN and DETAILS keys; each
 * stays null if its key is absent.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import com.google.gson.annotations.SerializedName;

public class SSO {

    @SerializedName("LOGIN")
    private SSOField SSOLogin;
    @SerializedName("DETAILS")
    private SSOField SSODetail;

    public SSOField getSSOLogin() {
        return SSOLogin;
    }

    public void setSSOLogin(SSOField SSOLogin) {
        this.SSOLogin = SSOLogin;
    }

    public SSOField getSSODetail() {
        return SSODetail;
    }

    public void setSSODetail(SSOField SSODetail) {
        this.SSODetail = SSODetail;
    }
}
