/*
 * Play/stop button handler for one row. It keeps playingPosition, isPlaying and each row's "_play"
 * flag in step with the shared player. There are three cases: when nothing is playing this row
 * starts; tapping the playing row stops it; tapping another row stops the old clip and starts this
 * one.
 */
package com.mirolor.funnyyyy;

import android.view.View;

import app.download.Logger;

import java.util.HashMap;

public class PlayToggleClickListener implements View.OnClickListener {
    final RingListAdapter adapter;
    private int position;

    PlayToggleClickListener(RingListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The row is marked "play" before the redraw, so its button shows the stop icon at once.
        // playingPosition is set before playAt, so a failure on the worker thread that resets it
        // to 1500 is not overwritten afterwards.
        if (adapter.activity.playingPosition == 1500) {
            adapter.activity.isPlaying = true;
            ((HashMap) adapter.activity.rings.get(position)).put("_play", "play");
            Logger.debug("123", "" + ((HashMap) adapter.activity.rings.get(position)).get("_play"));
            adapter.activity.adapter.notifyDataSetChanged();
            adapter.activity.playingPosition = position;
            adapter.activity.playAt(position);
        } else {
            // The same row again means stop. stopPlayback stops and resets the player only if it
            // is playing.
            if (adapter.activity.playingPosition == position) {
                adapter.activity.stopPlayback();
                adapter.activity.isPlaying = false;
                ((HashMap) adapter.activity.rings.get(position)).put("_play", "noplay");
                adapter.activity.adapter.notifyDataSetChanged();
                adapter.activity.playingPosition = 1500;

            } else {
                adapter.activity.stopPlayback();
                adapter.activity.isPlaying = true;
                ((HashMap) adapter.activity.rings.get(adapter.activity.playingPosition)).put("_play", "noplay");
                ((HashMap) adapter.activity.rings.get(position)).put("_play", "play");
                adapter.activity.adapter.notifyDataSetChanged();
                adapter.activity.playingPosition = position;
                adapter.activity.playAt(position);
            }
        }
    }
}
