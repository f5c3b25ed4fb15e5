/*
 * Main-thread handler for download progress messages sent to the playlist. -2 and 7 dismiss the
 * progress dialog. 6 shows "Loading" with the percent text, but only while finished is set. 11
 * opens the URL string in obj. 1 dismisses the dialog and then either cleans up and clears
 * stopped, or shows the options dialog when stopped is not set.
 */
package com.mirolor.funnyyyy;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * 处理下载进度消息
 * 
 */
class PlaylistHandler extends Handler {

	final MyLibrarylist playlist;

	PlaylistHandler(MyLibrarylist paramMyLibrarylist) {
		playlist = paramMyLibrarylist;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -2:
			playlist.progressDialog.dismiss();
			break;

		case 1:
			if (playlist.progressDialog != null) {
				playlist.progressDialog.dismiss();
				if (playlist.stopped) {
					playlist.cleanup();
					playlist.stopped = false;
					break;
				}
				playlist.showOptionsDialog();
			}
			break;

		case 6:
			if (playlist.progressDialog != null && playlist.finished) {
				String str = (String) msg.obj;
				playlist.progressDialog.setMessage("Loading " + str);
				playlist.progressDialog.show();
			}
			break;
		case 11:
			playlist.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) msg.obj)));
			break;
		case 7:
			if (playlist.progressDialog != null) {
				playlist.progressDialog.dismiss();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
