/*
 * Called by the player when a clip ends. It stops and resets the shared player so it can take a
 * new data source, clears the row's "_play" flag and isPlaying, redraws the list and puts
 * playingPosition back to 1500.
 */
package com.mirolor.funnyyyy;

import android.media.MediaPlayer;

import java.util.HashMap;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayRunnable task;

    PlaybackCompletionListener(PlayRunnable task) {
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        task.activity.player.stop();
        task.activity.player.reset();
        task.activity.isPlaying = false;
        ((HashMap) task.activity.rings.get(task.position)).put("_play", "noplay");
        task.activity.adapter.notifyDataSetChanged();
        task.activity.playingPosition = 1500;
    }
}
