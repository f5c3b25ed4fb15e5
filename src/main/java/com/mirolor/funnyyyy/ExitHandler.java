/*
 * Handles double-press exit. Message 1 finishes the activity while message 2 from an earlier press
 * is still queued. Otherwise it shows a hint toast and queues message 2 for two seconds.
 */
package com.mirolor.funnyyyy;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 处理双击退出
 * 
 */
class ExitHandler extends Handler {

	final directorActivity activity;

	ExitHandler(directorActivity paramdirectorActivity) {
		activity = paramdirectorActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;

		case 1:
			if (activity.handler.hasMessages(2)) {
				activity.finish();
			} else {
				Toast.makeText(activity, R.string.exit, Toast.LENGTH_SHORT)
						.show();
				activity.handler.sendEmptyMessageDelayed(2, 2000L);
				return;
			}

		}
	}
}
