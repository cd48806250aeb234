/*
 * Checked exception with no message, signalling that a required JSON value is missing.
 */
package mobi.zennotix.android.common.http.json;

public class ITPJsonObjectMandatoryFieldException extends Exception {

}
