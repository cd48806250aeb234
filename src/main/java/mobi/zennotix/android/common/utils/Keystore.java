package mobi.zennotix.android.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import javax.security.cert.CertificateException;
import javax.security.cert.X509Certificate;

public class Keystore
{
    /**
     * Cache state: -1 means not checked yet, 0 means not a release build, 1 means a release build.
     * Whatever result the first call gets, failures included, is kept for the rest of the process.
     */
    private static int sCachedValue = -1;

    public static String PUBLIC_KEY_RELEASE = "AC7F08362B5477AF64DCF2B301B71A42A42CF7E5763AAA4FB649F20E37382A71F69257ACEBB8F1F7365E5F2FBE1A6BC2D56CF186649A5FB93B05B12E976F72D23110D2AC99EDC56B92D473C7EC0692E5067E33F6DD603744A08D849132F6BD201E03B4028EB14C6711A1609B09ECEB0880217E4912190D2E9F5293D6939ACE9F";

    /**
     * Check if the current app is signed with the PROD release keys or the DEV debug key
     * @param inContext : the required context
     * @return : true if this method can determine we are signed with the PROD release key
     */
    public static final boolean isReleaseBuild(Context inContext)
    {
        // The result of the signature check is cached, as it has to load the signatures from the Android system
        if (sCachedValue == -1)
        {
            sCachedValue = _isReleaseBuild(inContext) ? 1 : 0;
        }

        return (sCachedValue == 1);
    }

    @SuppressLint("DefaultLocale")
	private static final boolean _isReleaseBuild(Context inContext)
    {
        try
        {
            PackageManager manager = inContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(inContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Both sides are lowercased, so the case of the hex digits does not affect the match.
            String publicKeyRelease = PUBLIC_KEY_RELEASE.toLowerCase();

            // One matching signature among all the signing certificates is enough.
            for (Signature signature : info.signatures)
            {
                X509Certificate certificate = X509Certificate.getInstance(signature.toByteArray());
                String publicKey;

                if (certificate.getPublicKey() != null)
                {
                    publicKey = certificate.getPublicKey().toString().toLowerCase();
                }
                else
                {
                    publicKey = null;
                }

                // signed with the release key
                if ((publicKey != null) && (publicKey.contains(publicKeyRelease)))
                {
                    return true;
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e(Keystore.class.getSimpleName(), e.getMessage(), e);
        }
        catch (CertificateException e)
        {
            Log.e(Keystore.class.getSimpleName(), e.getMessage(), e);
        }

        // Reached when no signature matched or when the package or certificate lookup failed.
        return false;
    }
}
