/*
 * Per-row view cache that WebRingAdapter.getView stores in the row's tag.
 */
package com.mirolor.funnyyyy;

import android.widget.ImageButton;
import android.widget.TextView;

class WebRingViewHolder {
	public ImageButton playButton;
	public TextView size;
	public TextView time;
	public TextView title;
	public ImageButton downloadButton;
	public TextView bufferText;
}
