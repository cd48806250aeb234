/*
 * Gson fills the private fields directly, matching the JSON keys in the annotations; there are no
 * setters, so the getters only read what Gson wrote.
 */
package mobi.zennotix.persgroep.common.sso.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the SSO tokens, read from the login cookie and from the refresh-tokens response.
 */
public class Tokens {

	@SerializedName("access_token")
	private String accessToken;
	@SerializedName("refresh_token")
	private String refreshToken;
	/**
	 * Boxed Long, so an absent expiry_date stays null rather than becoming 0.
	 */
	@SerializedName("expiry_date")
	private Long expiryDateToken;

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public Long getExpiryDateToken() {
		return expiryDateToken;
	}
}
