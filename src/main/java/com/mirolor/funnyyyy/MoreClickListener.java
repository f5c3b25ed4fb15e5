package com.mirolor.funnyyyy;

import android.content.Intent;
import android.view.View;

/**
 * Recommends the app by mail: sends the mail title and body through a chooser.
 */
class MoreClickListener implements View.OnClickListener {
    final directorActivity activity;

    MoreClickListener(directorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.mailTitle);
        intent.putExtra(Intent.EXTRA_TEXT, activity.mailBody);
        // The chooser lists every app that takes a plain-text send, titled with the mail title.
        activity.startActivity(Intent.createChooser(intent, activity.mailTitle));
    }
}
