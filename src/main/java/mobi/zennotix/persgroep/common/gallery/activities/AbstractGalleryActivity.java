/*
 * Hosts a gallery fragment chosen by subclasses through getFragmentClass, passing the launching
 * intent's extras to it. Taps toggle the action bar. Landscape hides the bar and blocks toggling,
 * while portrait brings it back if the last toggle left it shown. Back presses go to the fragment
 * first.
 */
package mobi.zennotix.persgroep.common.gallery.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.gallery.fragments.AbstractGalleryFragment;
import mobi.zennotix.persgroep.common.general.activities.BaseActivity;

public abstract class AbstractGalleryActivity<T extends AbstractGalleryFragment> extends BaseActivity implements
		View.OnClickListener {

	public static final String EXTRA_PICTURECOUNT = "picture_count";
	public static final String EXTRA_POSITION = "position";
	public static final String EXTRA_ARTICLE_ID = "articleId";
	public static final String EXTRA_REFRESH = "refresh";

	/**
	 * The user's chosen visibility; it is flipped on every tap, even while toggling is blocked in
	 * landscape.
	 */
	private boolean showActionbar = true;
	/**
	 * False in landscape, where taps change only the remembered choice and not the bar itself.
	 */
	private boolean actionbarEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fragment);
		getSupportActionBar().setLogo(R.drawable.actionbar_logo_transparent);
		switchFragment(getFragmentClass(), null, getIntent().getExtras());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getSupportActionBar().hide();
			this.actionbarEnabled = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (showActionbar) {
				getSupportActionBar().show();
			}
			actionbarEnabled = true;
		}
	}

	@Override
	public void onClick(View v) {
		showActionbar = !showActionbar;
		if (actionbarEnabled) {
			if (getSupportActionBar().isShowing()) {
				getSupportActionBar().hide();
			} else {
				getSupportActionBar().show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment is found by using the simple name of getFragmentClass as its tag. The
		// activity only falls back to default back handling when no such fragment exists or it
		// returns false.
		T fragment = (T) getSupportFragmentManager().findFragmentByTag(getFragmentClass().getSimpleName());
		if (fragment == null || !fragment.onBackPressed()) {
			super.onBackPressed();
		}

	}

	public abstract Class<? extends AbstractGalleryFragment> getFragmentClass();
}
