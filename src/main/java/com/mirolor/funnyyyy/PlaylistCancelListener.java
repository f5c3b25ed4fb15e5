/*
 * Cancel listener that clears the playlist's finished flag before stopping all downloads, so the
 * polling thread ends and reports -2 instead of success.
 */
package com.mirolor.funnyyyy;

import android.content.DialogInterface;

class PlaylistCancelListener implements DialogInterface.OnClickListener {

	final MyLibrarylist playlist;

	PlaylistCancelListener(MyLibrarylist paramMyLibrarylist) {
		playlist = paramMyLibrarylist;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		playlist.finished = false;
		playlist.stopAllDownloads();
	}
}
