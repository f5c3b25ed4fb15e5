package com.mirolor.funnyyyy;

import android.media.MediaPlayer;

import java.util.HashMap;

/**
 * 播放完成监听
 * 
 */
class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

	final PlayRunnable2 task;

	PlayCompletionListener(PlayRunnable2 paramPlayRunnable2) {
		task = paramPlayRunnable2;
	}

	/**
	 * Resets the player, marks the row "noplay" and refreshes the list. playingPosition goes back
	 * to 1500, the "nothing playing" value PlayToggleListener checks for.
	 */
	@Override
	public void onCompletion(MediaPlayer paramMediaPlayer) {
		task.playlist.player.stop();
		task.playlist.player.reset();
		task.playlist.isPlaying = false;
		((HashMap) task.playlist.ringList.get(task.position)).put(
				"ring_info_play", "noplay");
		task.playlist.listAdapter.notifyDataSetChanged();
		task.playlist.playingPosition = 1500;
	}
}
