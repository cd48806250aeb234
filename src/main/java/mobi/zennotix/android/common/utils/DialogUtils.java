/*
 * Builds and shows AlertDialogs for confirmation and plain alerts, and closes groups of dialogs.
 * The overloads that take resource ids resolve them to strings, or fill in default icons and
 * button labels, then delegate to a general create method. The matching show methods display the
 * dialog only while the activity is not finishing. Confirm dialogs send button clicks to an
 * OnConfirmDialogDismissedListener, whose cancelable setting controls both back-key and
 * outside-touch dismissal.
 */
package mobi.zennotix.android.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import mobi.zennotix.android.common.utils.interfaces.OnConfirmDialogDismissedListener;

public class DialogUtils {

	public static final void close(Dialog... inDialogs) {
		// Dismisses in reverse order. Only showing dialogs are dismissed and their slots nulled; a
		// dialog that is not showing keeps its slot.
		for (int i = inDialogs.length - 1; i >= 0; i--) {
			if(inDialogs[i] != null && inDialogs[i].isShowing()) {
				inDialogs[i].dismiss();
				// Nulling clears the array slot only; with plain varargs the array is created for
				// the call, so the caller's variables still hold the dialog.
				inDialogs[i] = null;
			}
		}
	}
	
	public static final AlertDialog createConfirmDialog(Context inContext, int inTitleId, int inMessageId, int inIconId, int inPositiveTextId, int inNegativeTextId, OnConfirmDialogDismissedListener inListener) {
		// An id of 0 means no title or no message and yields null instead of a resource lookup.
		final String title = inTitleId != 0 ? inContext.getString(inTitleId) : null, message = inMessageId != 0 ? inContext.getString(inMessageId) : null;
		
		return createConfirmDialog(inContext, title, message, inIconId, inPositiveTextId, inNegativeTextId, inListener);
	}
	
	public static final AlertDialog createConfirmDialog(Context inContext, String inTitle, String inMessage, int inIconId, int inPositiveTextId, int inNegativeTextId, OnConfirmDialogDismissedListener inListener) {
		// A null listener is replaced by a default instance, so the button handlers below never
		// deal with a null listener.
		if(inListener == null) {
			inListener = new OnConfirmDialogDismissedListener();
		}
		
		AlertDialog.Builder b = new AlertDialog.Builder(inContext);
        b.setIcon(inIconId);
        b.setMessage(inMessage);
        b.setTitle(inTitle);
        b.setCancelable(inListener.isCancelable());
        
        // The anonymous click handlers need a final reference, so the possibly replaced listener
        // is copied here.
        final OnConfirmDialogDismissedListener listener = inListener;
        // The negative button calls onCancel and the positive button calls onConfirm; the dialog
        // is passed along, so the listener can dismiss it.
        b.setNegativeButton(inNegativeTextId, new DialogInterface.OnClickListener() {
    		@Override
            public void onClick(DialogInterface dialog, int which) {
    			listener.onCancel(dialog);
    		}
        });
        
        b.setPositiveButton(inPositiveTextId, new DialogInterface.OnClickListener() {
    		@Override
            public void onClick(DialogInterface dialog, int which) {
    			listener.onConfirm(dialog);
    		}
        });
        
    	AlertDialog dialog = b.create();
    	// Outside-touch cancel uses the same cancelable flag as the builder, so back key and
    	// outside tap behave alike.
    	dialog.setCanceledOnTouchOutside(inListener.isCancelable());
    	
    	return dialog;
	}
	
	public static final AlertDialog showConfirmDialog(Activity inActivity, String inTitle, String inMessage, int inIconId, int inPositiveTextId, int inNegativeTextId, OnConfirmDialogDismissedListener inListener) {
		AlertDialog dialog = createConfirmDialog(inActivity, inTitle, inMessage, inIconId, inPositiveTextId, inNegativeTextId, inListener);
		
		// Skipping show avoids attaching a window to an activity that is going away; the dialog is
		// still returned unshown, and callers can pass it to close.
		if(!inActivity.isFinishing()) {
			dialog.show();
		}
		
    	return dialog;
	}
	
	public static final AlertDialog showConfirmDialog(Activity inContext, int inTitleId, int inMessageId, int inIconId, int inPositiveTextId, int inNegativeTextId, OnConfirmDialogDismissedListener inListener) {
		final String title = inTitleId != 0 ? inContext.getString(inTitleId) : null, message = inMessageId != 0 ? inContext.getString(inMessageId) : null;
		
		return showConfirmDialog(inContext, title, message, inIconId, inPositiveTextId, inNegativeTextId, inListener);
	}

	public static final AlertDialog showConfirmDialog(Activity inActivity, int inTitleId, int inMessageId, int inPositiveTextId, OnConfirmDialogDismissedListener inListener) {
		// Fills in the alert icon and the system Cancel label for the negative button.
		return showConfirmDialog(inActivity, inTitleId, inMessageId, android.R.drawable.ic_dialog_alert, inPositiveTextId, android.R.string.cancel, inListener);
	}
	
	public static final AlertDialog showConfirmDialog(Activity inActivity, int inTitleId, int inMessageId, OnConfirmDialogDismissedListener inListener) {
		// Fills in the alert icon and the system Yes and No labels.
		return showConfirmDialog(inActivity, inTitleId, inMessageId, android.R.drawable.ic_dialog_alert, android.R.string.yes, android.R.string.no, inListener);
	}	
	
	public static final AlertDialog showConfirmDialog(Activity inActivity, int inTitleId, String inMessage, OnConfirmDialogDismissedListener inListener) {
		// Unlike the other id overloads, the title id is resolved unconditionally, so it must be a
		// valid string resource.
		return showConfirmDialog(inActivity, inActivity.getString(inTitleId), inMessage, android.R.drawable.ic_dialog_alert, android.R.string.yes, android.R.string.no, inListener);
	}
	
	/**
	 * Alert dialogs have one neutral button that only dismisses; back key and outside tap also
	 * close them, and no callback is involved.
	 */
	public static final AlertDialog createAlertDialog(Context inContext, int inTitleId, int inMessageId, int inIconId, int inButtonTextId) {
		AlertDialog.Builder b = new AlertDialog.Builder(inContext);
        b.setIcon(inIconId);
        // The resource-id setters are used here, so the caller must pass valid title and message
        // ids.
        b.setMessage(inMessageId);
        b.setTitle(inTitleId);
        b.setCancelable(true);
        b.setNeutralButton(inButtonTextId, new DialogInterface.OnClickListener() {
    		@Override
            public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
    		}
        });
        AlertDialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(true);
        
        return dialog;
	}
	
	public static final AlertDialog createAlertDialog(Context inContext, String inTitle, String inMessage, int inIconId, int inButtonTextId) {
		AlertDialog.Builder b = new AlertDialog.Builder(inContext);
        b.setIcon(inIconId);
        b.setMessage(inMessage);
        b.setTitle(inTitle);
        b.setCancelable(true);
        b.setNeutralButton(inButtonTextId, new DialogInterface.OnClickListener() {
    		@Override
            public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
    		}
        });
        AlertDialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(true);
        
        return dialog;
	}
	
	/**
	 * Same as an alert but with the information icon and the system OK label.
	 */
	public static final AlertDialog showInfoDialog(Activity inActivity, int inTitleId, int inMessageId) {
		return showAlertDialog(inActivity, inTitleId, inMessageId, android.R.drawable.ic_dialog_info, android.R.string.ok);
	}
	
	public static final AlertDialog showAlertDialog(Activity inActivity, int inTitleId, int inMessageId) {
		return showAlertDialog(inActivity, inTitleId, inMessageId, android.R.drawable.ic_dialog_alert, android.R.string.ok);
	}
	
	public static final AlertDialog showAlertDialog(Activity inActivity, String inTitle, String inMessage) {
		return showAlertDialog(inActivity, inTitle, inMessage, android.R.drawable.ic_dialog_alert, android.R.string.ok);
	}
	
	public static final AlertDialog showAlertDialog(Activity inActivity, int inTitleId, int inMessageId, int inIconId, int inButtonTextId) {
		AlertDialog dialog = createAlertDialog(inActivity, inTitleId, inMessageId, inIconId, inButtonTextId);
		
		// As with confirm dialogs, show is skipped when the activity is finishing, and the dialog
		// is returned either way.
		if(!inActivity.isFinishing()) {
			dialog.show();
		}
		
		return dialog;
	}
	
	public static final AlertDialog showAlertDialog(Activity inActivity, String inTitle, String inMessage, int inIconId, int inButtonTextId) {
		AlertDialog dialog = createAlertDialog(inActivity, inTitle, inMessage, inIconId, inButtonTextId);
		
		if(!inActivity.isFinishing()) {
			dialog.show();
		}
		
		return dialog;
	}
	
}
