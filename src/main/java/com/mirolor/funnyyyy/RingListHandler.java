/*
 * Handler that refreshes the list through the adapter's adapter field on message 1; every other
 * message is ignored.
 */
package com.mirolor.funnyyyy;

import android.os.Handler;
import android.os.Message;

class RingListHandler extends Handler {

	final RingListAdapter2 adapter;

	RingListHandler(RingListAdapter2 paramRingListAdapter2) {
		adapter = paramRingListAdapter2;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;

		case 1:
			adapter.adapter.notifyDataSetChanged();
			return;

		}
	}
}
