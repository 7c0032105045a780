/*
 * Shows and hides the pay flow's progress spinner; the dialog returned by showLoadingDialog is the
 * one to pass to dismissDialog.
 */
package com.ixbevan.pay.net;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class DialogHelper {

	/**
	 * A cancelable spinner with the message; cancelling it calls cancelListener.
	 */
	public static Dialog showLoadingDialog(Activity activity, String message,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		// A stray tap outside does not cancel it, but back still does and so reaches
		// cancelListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	public static void dismissDialog(Dialog dialog) {
		// The guard makes the call harmless for null or already-closed dialogs, e.g. after the
		// user cancelled.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
