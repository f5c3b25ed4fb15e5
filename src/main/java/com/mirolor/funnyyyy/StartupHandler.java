/*
 * Handler for FirstActivity: message code 1 calls startMain to open the next screen, and any other
 * code is ignored.
 */
package com.mirolor.funnyyyy;

import android.os.Handler;
import android.os.Message;

class StartupHandler extends Handler {
	final FirstActivity activity;

	StartupHandler(FirstActivity firstactivity) {
		super();
		activity = firstactivity;
	}

	public void handleMessage(Message message) {

		if (message.what == 1) {
			activity.startMain();
			return;
		}
	}
}
