/*
 * Applies the choice picked in a row's options dialog to that row's file. The index matches the
 * position of the entry in the six-entry list built by buildOptionsAdapter, so the two must change
 * together. The first three choices register the file in the media store through insertRingtone
 * and make the resulting URI the system default for one sound type. The other three hand off to
 * the activity: contact picker, rename dialog or delete confirmation.
 */
package com.mirolor.funnyyyy;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.provider.ContactsContract;
import android.widget.Toast;

class OptionClickListener implements DialogInterface.OnClickListener {
    final RowMenuClickListener menu;

    OptionClickListener(RowMenuClickListener menu) {
        this.menu = menu;
    }

    private void applyOption(int which) {
        switch (which) {
            // The default is set from the activity's customRingtoneUri field, which insertRingtone
            // updates. If the file is not an existing regular file, that field keeps its last
            // value (null at first), and that value is applied.
            case 0: {
                menu.adapter.activity.insertRingtone(1, menu.position);
                RingtoneManager.setActualDefaultRingtoneUri(menu.adapter.activity,
                        RingtoneManager.TYPE_RINGTONE, menu.adapter.activity.customRingtoneUri);
                Toast.makeText(menu.adapter.activity, R.string.tip_set_ring_success, Toast.LENGTH_LONG).show();
                break;
            }
            case 1: {
                menu.adapter.activity.insertRingtone(2, menu.position);
                RingtoneManager.setActualDefaultRingtoneUri(menu.adapter.activity,
                        RingtoneManager.TYPE_NOTIFICATION, menu.adapter.activity.customRingtoneUri);
                Toast.makeText(menu.adapter.activity, R.string.tip_set_notification_success, Toast.LENGTH_LONG).show();
                break;
            }
            case 2: {
                menu.adapter.activity.insertRingtone(3, menu.position);
                RingtoneManager.setActualDefaultRingtoneUri(menu.adapter.activity,
                        RingtoneManager.TYPE_ALARM, menu.adapter.activity.customRingtoneUri);
                Toast.makeText(menu.adapter.activity, R.string.tip_set_alarm_success, Toast.LENGTH_LONG).show();
                break;
            }
            // The row is kept in the static pendingOption because the picked contact arrives later
            // in onActivityResult under request code 0, which reads it to find the file.
            case 3: {
                directorActivity.pendingOption = menu.position;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                menu.adapter.activity.startActivityForResult(intent, 0);
                break;
            }
            // Rename and delete each open their own dialog, and nothing changes until that dialog
            // is confirmed.
            case 4:
                menu.adapter.activity.showRenameDialog(menu.position);
                break;
            case 5:
                menu.adapter.activity.confirmDelete(menu.position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        applyOption(which);
    }
}
