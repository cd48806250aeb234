/*
 * Both confirm and cancel only dismiss the dialog, and isCancelable returns true; subclasses can
 * override these defaults.
 */
package mobi.zennotix.android.common.utils.interfaces;

import android.content.DialogInterface;

public class OnConfirmDialogDismissedListener {

	public void onConfirm(DialogInterface inDialog) {
		inDialog.dismiss();
	}
	
	public void onCancel(DialogInterface inDialog) {
		inDialog.dismiss();
	}
	
	public boolean isCancelable() {
		return true;
	}
	
}
