/*
 * OK-button handler of the rename dialog. It reads the text typed into the dialog's entry view,
 * stores it on the activity and passes it to renameRing for the given row. If reading the field
 * throws, the exception is ignored and whatever usernameText held before is passed on.
 */
package com.mirolor.funnyyyy;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class RenameClickListener implements DialogInterface.OnClickListener {
    final directorActivity activity;
    final View view;
    final int index;

    RenameClickListener(directorActivity activity, View view, int index) {
        this.activity = activity;
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        try {
            activity.usernameEdit = (EditText) view.findViewById(R.id.username_edit);
            activity.usernameText = activity.usernameEdit.getText().toString();
        } catch (Exception e) {
        }
        activity.renameRing(index, activity.usernameText);
    }
}
