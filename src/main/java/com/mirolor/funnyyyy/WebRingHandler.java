/*
 * Handler that refreshes the playlist's list adapter on message 1 and ignores other messages;
 * PlayRunnable2 posts message 1 after a failed prepare.
 */
package com.mirolor.funnyyyy;

import android.os.Handler;
import android.os.Message;

class WebRingHandler extends Handler {
	final WebRingAdapter owner;

	WebRingHandler(WebRingAdapter paramWebRingAdapter) {
		owner = paramWebRingAdapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;

		case 1: //刷新列表
			owner.library.listAdapter.notifyDataSetChanged();
			return;

		}
	}
}
