package mobi.zennotix.persgroep.nieuwswekker.broadcastreceivers;

import static org.robolectric.Shadows.shadowOf;
import android.content.pm.Signature;
import mobi.zennotix.persgroep.nieuwswekker.application.NieuwswekkerApplication;

public class TmpSignedApp extends NieuwswekkerApplication {
	@Override
	public void onCreate() {
		shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures = new Signature[0];
		super.onCreate();
	}
}
