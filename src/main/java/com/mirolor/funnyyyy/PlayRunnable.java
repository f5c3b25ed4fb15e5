/*
 * Runs on the worker thread started by playAt. It loads the row's "_dir" path into the shared
 * player, prepares it, which blocks until the file is read, and starts it. The completion listener
 * is attached after start and returns the row to idle when the clip ends.
 */
package com.mirolor.funnyyyy;

import java.util.HashMap;

class PlayRunnable implements Runnable {
    final directorActivity activity;
    final int position;

    PlayRunnable(directorActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            String filePath = (String) ((HashMap) activity.rings.get(position)).get("_dir");
            activity.player.setDataSource(filePath);
            activity.player.prepare();
            activity.player.start();
            activity.player.setOnCompletionListener(new PlaybackCompletionListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            // The row goes back to idle as when a clip ends, and the player is reset for the next.
            activity.player.reset();
            activity.isPlaying = false;
            ((HashMap) activity.rings.get(position)).put("_play", "noplay");
            activity.playingPosition = 1500;
            // The refresh goes through the adapter's handler, which was created on the main
            // thread, because this code runs on a worker thread. RefreshHandler then calls
            // notifyDataSetChanged.
            activity.adapter.handler.sendEmptyMessage(1);
        }
    }
}
