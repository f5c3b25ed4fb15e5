/*
 * Holds the five views of one list row, found once when the row is inflated and stored as the
 * view's tag so recycled rows reuse them.
 */
package com.mirolor.funnyyyy;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class RowHolder {
    ImageView icon;
    TextView title;
    TextView info;
    ImageButton playButton;
    ImageButton deleteButton;
    final RingListAdapter adapter;

    RowHolder(RingListAdapter adapter) {
        this.adapter = adapter;
    }
}
