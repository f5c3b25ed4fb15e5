/*
 * Dialog click listener that holds a directorActivity reference; its onClick ignores every click.
 */
package com.mirolor.funnyyyy;

import android.content.DialogInterface;

class EmptyClickListener implements android.content.DialogInterface.OnClickListener {
	final directorActivity activity;

	EmptyClickListener(directorActivity directoractivity) {
		super();
		activity = directoractivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
