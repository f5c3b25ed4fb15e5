/*
 * Dialog listener that applies the current sound to a slot chosen by item index. Indexes 0 to 2
 * insert a media record with a type code. They then set playlist.ringUri as the default ringtone,
 * notification or alarm sound and show a success toast. Index 3 starts a contact pick for result.
 */
package com.mirolor.funnyyyy;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.provider.ContactsContract;
import android.widget.Toast;

class RingtoneSetListener implements DialogInterface.OnClickListener {

	final MyLibrarylist playlist;

	RingtoneSetListener(MyLibrarylist paramMyLibrarylist) {
		playlist = paramMyLibrarylist;
	}

	/**
	 * Dialog index 0, 1 and 2 set the default ringtone, notification and alarm. Index 3 opens the
	 * contact picker with request code 0. Any other index does nothing.
	 */
	private void applyRingtone(int paramInt) {
		switch (paramInt) {
		default:
			return;

		case 0:
			// 设置为铃声
			playlist.insertMediaRecord(1);
			RingtoneManager.setActualDefaultRingtoneUri(playlist, RingtoneManager.TYPE_RINGTONE,
					playlist.ringUri);
			Toast.makeText(playlist, R.string.tip_set_ring_success, Toast.LENGTH_LONG).show();
			break;

		case 1:
			// 设置为短信
			playlist.insertMediaRecord(2);
			RingtoneManager.setActualDefaultRingtoneUri(playlist, RingtoneManager.TYPE_NOTIFICATION,
					playlist.ringUri);
			Toast.makeText(playlist, R.string.tip_set_notification_success, Toast.LENGTH_LONG)
					.show();
			break;

		case 2: // 设置为闹钟
			playlist.insertMediaRecord(3);
			RingtoneManager.setActualDefaultRingtoneUri(playlist, RingtoneManager.TYPE_ALARM,
					playlist.ringUri);
			Toast.makeText(playlist, R.string.tip_set_alarm_success, Toast.LENGTH_LONG).show();
			break;

		case 3:
			// 设置为联系人铃声
			Intent localIntent = new Intent();
			localIntent.setAction(Intent.ACTION_PICK);
			localIntent.setData(ContactsContract.Contacts.CONTENT_URI);
			// The picked contact comes back to the playlist's onActivityResult with request code
			// 0; no sound is applied at this point.
			playlist.startActivityForResult(localIntent, 0);
			break;
		}

	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// The clicked item index is passed straight through, so the order of the dialog's items
		// must match cases 0 to 3.
		applyRingtone(paramInt);
	}
}
