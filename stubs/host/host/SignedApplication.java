/*
 * The host's part of installing the app: Android always signs a package (here, as with a debug build,
 * by a debug certificate), while Robolectric's package has no signatures. This gives the package its
 * signing certificate, then starts the manifest's Application as usual. Named in robolectric.properties.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.util.Base64;

import mobi.zennotix.persgroep.nieuwswekker.application.NieuwswekkerApplication;

public class SignedApplication extends NieuwswekkerApplication {

	private static final String DEBUG_CERTIFICATE = "MIICDzCCAXigAwIBAgIJAMKUswoRFCheMA0GCSqGSIb3DQEBCwUAMDcxCzAJBgNVBAYTAlVTMRAwDgYDVQQKEwdBbmRyb2lkMRYwFAYDVQQDEw1BbmRyb2lkIERlYnVnMCAXDTI2MTIxNjA1MTYzN1oYDzIwNTQwNTAzMDUxNjM3WjA3MQswCQYDVQQGEwJVUzEQMA4GA1UEChMHQW5kcm9pZDEWMBQGA1UEAxMNQW5kcm9pZCBEZWJ1ZzCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAmOASP5F6WOpZi2bTjUK06WC85NHo7RL0ulLYULwVEcZilYOAPLbBD4go3hIV5JKOVgtUw1RDN8Fitp7BXDFUJPUowpoWUZ9ONMuUB0yteEZP+jLJJAGtMUmnT6Z2YwAQFVqrZSlZ+zkMr5H060nGHkHWbp3ry/CMZs/9wtoGe/cCAwEAAaMhMB8wHQYDVR0OBBYEFN7KveaQrJFlZldBrwpqAqiQSJJkMA0GCSqGSIb3DQEBCwUAA4GBAA3IHkf5vy8GlErTQiMWUYmTLzE7VgxeSObL4/NP345SafLkZ/F+ADTE2EWyCKyuEZREj+VoOnYzF6c0jDK16qtBrUd1VNvja26uIY9dd+DbiqQi1oiPfUGK3kmSNTZNqXQfJmUamvUCW44aT9Bb0ivcze8GBiflz/34Jjz1JmSL";

	@Override
	public void onCreate() {
		shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
				new Signature[] { new Signature(Base64.decode(DEBUG_CERTIFICATE, Base64.DEFAULT)) };
		super.onCreate();
	}
}
