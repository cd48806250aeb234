/*
 * Static helpers that style the support ActionBar from app resources and change the system UI
 * visibility flags on a window's decor view. actionBarApplyAppereance sets the bar's background
 * from getActionBarDrawable and its icon from getIconResourceForActionBar. getActionBarHeight
 * resolves the themed actionBarSize attribute. useImmersive sets a fixed set of immersive flags,
 * and applyImmersiveMode only installs a listener that logs the height.
 * immersiveModeToggleHideyBar flips the current flags with XOR, so calling it twice restores the
 * original state.
 */
package mobi.zennotix.persgroep.nieuwswekker.appereance;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.View;

import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.nieuwswekker.R;

public class NiewswekkerAppereance {

	/**
	 * Returns the theme's actionBarSize converted to pixels for this display.
	 */
	public static int getActionBarHeight(ActionBar actionBar) {
		TypedValue tv = new TypedValue();
		actionBar
				.getThemedContext()
				.getTheme()
				.resolveAttribute(
						R.attr.actionBarSize, tv, true);
		// complexToDimensionPixelSize unpacks the dimension in tv.data and scales it by the
		// display density; a 56dp value on a density-2.0 screen would give 112 px.
		return TypedValue
				.complexToDimensionPixelSize(
						tv.data,
						actionBar.getThemedContext()
								.getResources()
								.getDisplayMetrics());
	}

	public static int getStatusBarColor(Context inContext) {
		return inContext.getResources().getColor(R.color.notificationbar);
	}

	public static Drawable getActionBarDrawable(Context context) {
		// mutate() makes this drawable's state separate from others loaded from the same resource,
		// so later changes to it don't show up elsewhere.
		return context.getResources().getDrawable(getActionBarResource()).mutate();
	}

	public static int getActionBarResource() {
		return R.drawable.ab_solid_appbasetheme;
	}

	public static int getIconResourceForActionBar() {
		return R.drawable.actionbar_ic_logo;
	}

	public static void actionBarApplyAppereance(final ActionBar inActionBar, final Context inContext) {
		inActionBar.setBackgroundDrawable(getActionBarDrawable(inContext));
		// here we overlay the logo in the ActionBar
		Drawable actionbarIcon = inContext.getResources().getDrawable(getIconResourceForActionBar());
		// 255 is full opacity.
		actionbarIcon.setAlpha(255);
		inActionBar.setIcon(actionbarIcon);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void useImmersive(View decorView, boolean hasFocus) {
		// Nothing happens without window focus or below API 19, the level where IMMERSIVE_STICKY
		// exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
			decorView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LOW_PROFILE
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav
																	// bar
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status
																// bar
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void applyImmersiveMode(final FragmentActivity activity) {
		// Logs the height of the decor view whenever the system UI visibility changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			final View decorView = activity.getWindow().getDecorView();
			decorView
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int visibility) {
							// decorView is captured as final so each visibility change reads its
							// height at that moment.
							int height = decorView.getHeight();
							Log.i("TAG", "Current height: " + height);
						}
					});
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void immersiveModeToggleHideyBar(FragmentActivity activity) {
		// The comparison is strictly greater, so API 11 itself skips the whole toggle.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			// The UI options currently enabled are represented by a bitfield.
			// getSystemUiVisibility() gives us that
			// bitfield.
			int uiOptions = activity.getWindow().getDecorView()
					.getSystemUiVisibility();
			int newUiOptions = uiOptions;
			// OR-ing the flag leaves uiOptions unchanged only when that bit is already set, so
			// this tests for sticky immersive mode; the result only picks the log message.
			boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
			if (isImmersiveModeEnabled) {
				Log.i("TAG", "Turning immersive mode mode off. ");
			} else {
				Log.i("TAG", "Turning immersive mode mode on.");
			}

			// Navigation bar hiding (API 14).
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// XOR flips the bit, so a set bit becomes 0 and a cleared one becomes 1.
				newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}

			// Status bar hiding (API 16).
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
			}

			// Sticky immersive mode flag (toggled from API 18).
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}

			activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		}
	}
}
