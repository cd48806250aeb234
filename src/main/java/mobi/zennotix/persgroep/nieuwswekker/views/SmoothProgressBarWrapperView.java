/*
 * Inflates a layout that holds a SmoothProgressBar into this RelativeLayout and exposes that bar
 * to callers.
 */
package mobi.zennotix.persgroep.nieuwswekker.views;

import android.content.Context;
import android.widget.RelativeLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import mobi.zennotix.persgroep.nieuwswekker.R;

public class SmoothProgressBarWrapperView extends RelativeLayout {

	/**
	 * Looked up once in the constructor. It is null if the layout has no view with that id.
	 */
	SmoothProgressBar smoothProgressBar;
	
	public SmoothProgressBarWrapperView(Context context) {
		super(context);
		// Inflating attaches the children to this view, and that must happen before findViewById
		// can find the bar.
		inflate(context, R.layout.smoothprogressbar_wrapper_view, this);
		smoothProgressBar = (SmoothProgressBar) findViewById(R.id.smoothProgressBar);
	}

	public SmoothProgressBar getSmoothProgressBar(){
		return smoothProgressBar;
	}
}
