/*
 * Dialog button handler that closes the activity it was given, whatever button or index was
 * pressed.
 */
package com.mirolor.funnyyyy;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final directorActivity activity;

    FinishClickListener(directorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
