/*
 * Button handler that stops any clip playing on the ring list screen before opening the library
 * screen, so the audio does not carry on behind it.
 */
package com.mirolor.funnyyyy;

import android.content.Intent;
import android.view.View;

class OpenLibraryClickListener implements View.OnClickListener {
    final directorActivity activity;

    OpenLibraryClickListener(directorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopPlayback();
        Intent intent = new Intent(activity, MyLibrary.class);
        activity.startActivity(intent);
    }
}
