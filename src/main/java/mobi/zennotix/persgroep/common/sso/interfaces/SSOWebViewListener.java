/*
 * Callbacks reporting the login outcome: the three tokens, no tokens found, or a numeric error
 * code.
 */
package mobi.zennotix.persgroep.common.sso.interfaces;

/**
 * Host of SSOWebViewFragment, told how the login ended.
 */
public interface SSOWebViewListener {

	void onSSOSuccess(String accessToken, String refreshToken, Long expiryDateToken);

	void onSSONoTokensFoundError();

	void onSSOError(int errorCode);
}
