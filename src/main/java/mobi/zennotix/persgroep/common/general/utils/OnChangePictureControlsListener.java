package mobi.zennotix.persgroep.common.general.utils;

import android.view.View;

/**
 * Callback for buttons that change the shown picture.
 */
public interface OnChangePictureControlsListener
{
	
	/**
	 * The listener will be triggered when a user clicks a button to change pictures
	 */
	public void onClick(View inView);
	
	/**
	 * Returns whether the picture controls are enabled
	 */
	public boolean controlsEnabled();

}
