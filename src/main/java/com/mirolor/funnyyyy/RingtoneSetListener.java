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
	 * Dialog index 0, 1 and 2 map to RingtoneManager types 1 (ringtone), 2 (notification) and 4
	 * (alarm). Index 3 opens the contact picker with request code 0. Any other index does nothing.
	 */
	private void applyRingtone(int paramInt) {
		switch (paramInt) {
		default:
			return;

		case 0:
			// 设置为铃声
			playlist.insertMediaRecord(1);
			RingtoneManager.setActualDefaultRingtoneUri(playlist, 1,
					playlist.ringUri);
			Toast.makeText(playlist, R.string.tip_set_ring_success, 1).show();
			break;

		case 1:
			// 设置为短信
			playlist.insertMediaRecord(2);
			RingtoneManager.setActualDefaultRingtoneUri(playlist, 2,
					playlist.ringUri);
			Toast.makeText(playlist, R.string.tip_set_notification_success, 1)
					.show();
			break;

		case 2: // 设置为闹钟
			playlist.insertMediaRecord(3);
			RingtoneManager.setActualDefaultRingtoneUri(playlist, 4,
					playlist.ringUri);
			Toast.makeText(playlist, R.string.tip_set_alarm_success, 1).show();
			break;

		case 3:
			// 设置为联系人铃声
			Intent localIntent = new Intent();
			localIntent.setAction("android.intent.action.PICK");
			localIntent.setData(ContactsContract.Contacts.CONTENT_URI);
			playlist.startActivityForResult(localIntent, 0);
			break;
		}

	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		applyRingtone(paramInt);
	}
}
