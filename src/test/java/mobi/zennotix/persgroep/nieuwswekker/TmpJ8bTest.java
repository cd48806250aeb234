package mobi.zennotix.persgroep.nieuwswekker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.zennotix.persgroep.nieuwswekker.activities.*;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class TmpJ8bTest {
	@Test
	public void probe() throws Exception {
		AppHarness h = new AppHarness();
		boolean ad = PreferencesHelper.isTargetAD(h.app);
		h.launch().findViewById(R.id.button_next).performClick();
		h.idle();
		if (!ad) {
			h.follow(SSOWebViewSkippableActivity.class).findViewById(R.id.textView_sso_message).performClick();
			h.idle();
		}
		HomeActivity home = h.follow(HomeActivity.class);
		for (int i = 0; i < 10; i++) { Thread.sleep(200); h.idle(); }
		ListView list = (ListView) home.findViewById(R.id.listView);
		tap(h, list, 1);
		Intent next = shadowOf(h.app).peekNextStartedActivity();
		System.out.println("NEXT " + next);
		if (ad) {
			org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(home).getNextStartedActivityForResult();
			Activity sso = h.start(SSOWebViewActivity.class, r.intent);
			h.signIn(sso, "lisa@example.com", "lisa");
			shadowOf(home).receiveResult(r.intent, shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
			h.idle();
			System.out.println("TOKEN " + PreferencesHelper.getAccessToken(h.app));
		}
		shadowOf(h.app).getNextStartedActivity();
		tap(h, list, 17);
		Intent gi = shadowOf(h.app).peekNextStartedActivity(); System.out.println("GAL " + gi + " " + (gi == null ? "" : gi.getExtras()));
		if (gi == null || !gi.getComponent().getClassName().endsWith("GalleryActivity")) { h.stop(); return; }
		GalleryActivity g = h.follow(GalleryActivity.class);
		for (int i = 0; i < 10; i++) { Thread.sleep(200); h.idle(); }
		print(g.getWindow().getDecorView(), "");
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) g.findViewById(R.id.viewpager_pictures);
		System.out.println("GPAGER " + vp.getCurrentItem() + "/" + vp.getAdapter().getCount() + " bar " + g.getSupportActionBar().isShowing());
		android.widget.GridView grid = (android.widget.GridView) g.findViewById(R.id.gridView_thumbs);
		System.out.println("GRID " + grid.getAdapter().getCount() + " enabled " + grid.isEnabled());
		((mobi.zennotix.persgroep.common.gallery.adapters.AbstractGalleryViewPagerAdapter) vp.getAdapter()).getCurrentView().performClick(); h.idle();
		System.out.println("after tap bar " + g.getSupportActionBar().isShowing());
		h.stop();
	}
	static void tap(AppHarness h, ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		h.idle();
	}
	static void print(View v, String ind) {
		String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		String id = v.getId() > 0 ? safe(v) : "";
		System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v.isShown() ? "" : " (hidden)") + t);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
	static String safe(View v) { try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return ""; } }
}
