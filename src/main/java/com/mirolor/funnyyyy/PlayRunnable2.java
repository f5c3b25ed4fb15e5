package com.mirolor.funnyyyy;

import app.download.Logger;

import java.util.HashMap;

/**
 * 加载播放远程音效
 * 
 */
class PlayRunnable2 implements Runnable {

	final MyLibrarylist playlist;
	final int position;

	PlayRunnable2(MyLibrarylist paramMyLibrarylist, int paramInt) {
		playlist = paramMyLibrarylist;
		position = paramInt;
	}

	/**
	 * Prepares the player for the row's "ring_info_url". prepare() is synchronous, so this runs
	 * off the UI thread. If setup fails the row goes back to "noplay" and the player is stopped
	 * and reset, but the completion listener is still attached.
	 */
	@Override
	public void run() {
		try {
			String mp3url = (String) ((HashMap) playlist.ringList.get(position))
					.get("ring_info_url");
			Logger.log("mp3url", mp3url);
			try {
				playlist.player.reset();
				playlist.player.setDataSource(mp3url);
				playlist.player.prepare();
			} catch (Exception e) {
				((HashMap) playlist.ringList.get(position)).put("ring_info_play", "noplay");
				playlist.playingPosition = 1500;
				playlist.listAdapter.handler.sendEmptyMessage(1);
				playlist.player.stop();
				playlist.player.reset();
				Logger.log(playlist.logTag, "" + e);
			}
			playlist.player
					.setOnCompletionListener(new PlayCompletionListener(
							PlayRunnable2.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
