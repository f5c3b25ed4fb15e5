/*
 * Main-thread handler for the library screen's list load. Message 0 carries the fetched list,
 * which is handed to the screen to show. A null list means the fetch failed, so the wait dialog is
 * dismissed, a centred failure toast is shown and the screen closes.
 */
package com.mirolor.funnyyyy;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import java.util.List;

class LibraryResultHandler extends Handler {
    final MyLibrary library;
    private Toast toast;

    LibraryResultHandler(MyLibrary library) {
        this.library = library;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            List list = (List) msg.obj;
            if (list != null) {
                library.showRingList(list);
            } else {
                library.waitDialog.dismiss();
                toast = Toast.makeText(library, R.string.alert_dialog_fail, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                library.finish();
            }
        }
    }
}
