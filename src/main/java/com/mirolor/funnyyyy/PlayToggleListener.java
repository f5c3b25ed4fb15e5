package com.mirolor.funnyyyy;

import android.view.View;

import app.download.Logger;

import java.util.HashMap;

public class PlayToggleListener implements View.OnClickListener {
	private int position;
	final WebRingAdapter owner;
	
	PlayToggleListener(WebRingAdapter paramWebRingAdapter, int paramInt) {
		owner = paramWebRingAdapter;
		position = paramInt;
	}

	/**
	 * playingPosition holds the playing row, or 1500 when nothing is playing. If nothing is playing,
	 * this row starts buffering. Tapping the playing row stops it. Tapping another row resets the
	 * old row to "noplay" and starts this one. A list with a real position of 1500 would clash
	 * with the sentinel.
	 */
	@Override
	public void onClick(View paramView) {
		if (owner.library.playingPosition == 1500) {
			owner.library.isPlaying = true;
			((HashMap) owner.library.ringList.get(position)).put("ring_info_play", "huanchong"); // 缓冲状态
			
			Logger.debug("123", "" + ((HashMap) owner.library.ringList.get(position)).get("_play"));
			
			owner.library.listAdapter.notifyDataSetChanged(); // 刷新列表
			// playingPosition must be set before playRing, so a second tap on this row stops it.
			owner.library.playingPosition = position;//记录当前播放位置
			owner.library.playIndex = position;//记录播放位置
			
			owner.library.playRing(position); // 播放所传入位置的音效
		} else if (owner.library.playingPosition == position) {
			owner.library.stopPlayer(); // 停止播放
			owner.library.isPlaying = false;
			((HashMap) owner.library.ringList.get(position)).put("ring_info_play", "noplay");
			owner.library.listAdapter.notifyDataSetChanged();// 刷新列表
			owner.library.playingPosition = 1500;	
		} else {
			owner.library.stopPlayer();// 停止
			owner.library.isPlaying = true;
			((HashMap) owner.library.ringList.get(owner.library.playingPosition)).put("ring_info_play", "noplay");// 无声音状态
			((HashMap) owner.library.ringList.get(position)).put("ring_info_play", "huanchong");// 缓冲状态
			owner.library.listAdapter.notifyDataSetChanged();
			owner.library.playingPosition = position;
			owner.library.playIndex = position;
			owner.library.playRing(position); // 播放所传入位置的音效
		}
	}
}
