package com.mirolor.funnyyyy;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import java.util.List;

class PlaylistLoadHandler extends Handler {

	final MyLibrarylist playlist;

	PlaylistLoadHandler(MyLibrarylist paramMyLibrarylist) {
		playlist = paramMyLibrarylist;
	}

	/**
	 * A non-null list is shown. Null dismisses the loading dialog, shows a centered failure toast
	 * and closes the screen.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			List list = (List) msg.obj;
			if (list != null) {
				playlist.showRingList(list);// 加载列表
			} else {
				playlist.loadingDialog.dismiss();
				playlist.toast = Toast.makeText(playlist,
						R.string.alert_dialog_fail, Toast.LENGTH_LONG);// 加载失败
				playlist.toast.setGravity(Gravity.CENTER, 0, 0);
				playlist.toast.show();
				playlist.finish();
			}
		}
	}
}
