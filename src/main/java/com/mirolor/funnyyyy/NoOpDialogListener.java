/*
 * Dialog click listener that ignores the click; the activity reference it keeps is not read here.
 */
package com.mirolor.funnyyyy;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final directorActivity activity;

	NoOpDialogListener(directorActivity paramdirectorActivity) {
		activity = paramdirectorActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
