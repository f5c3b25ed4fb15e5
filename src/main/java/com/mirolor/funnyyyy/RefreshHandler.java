/*
 * Adapter-owned handler that lets other threads request a list redraw. Message 1 calls
 * notifyDataSetChanged on the thread the handler was created on, and other codes are ignored.
 */
package com.mirolor.funnyyyy;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final RingListAdapter adapter;

    RefreshHandler(RingListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                adapter.activity.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
