/*
 * Shows OK-only alerts and one non-cancelable progress dialog per instance. A null or finishing
 * Activity context makes either call do nothing. Show errors are caught and printed, so the
 * calling tasks go on. Only the last progress dialog shown through an instance is kept, and that
 * is the one stopProcessDialog closes.
 */
package com.dalravio.maalgaadi.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the alert and progress dialogs of the screens and tasks. A task may pass a screen that is
 * gone or null: then nothing is shown.
 */
public class DialogManager {

	/**
	 * Replaced on each showProcessDialog, so an earlier dialog from the same instance can no
	 * longer be closed through it.
	 */
	private ProgressDialog progressDialog;

	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		// A dialog cannot be attached to a finishing Activity's window, so the call returns early
		// instead of trying.
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing()))
			return;
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		try {
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showProcessDialog(Context context, String message) {
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing()))
			return;
		try {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(message);
			// Not cancelable, so the dialog stays until the task calls stopProcessDialog.
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopProcessDialog() {
		try {
			// Safe to call when nothing was shown or the dialog is already gone: the null and
			// isShowing checks make it a no-op.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
