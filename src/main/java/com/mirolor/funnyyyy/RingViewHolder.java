/*
 * Holder cached in a library row's view tag, so getView can reuse the row's icon, text and button
 * views.
 */
package com.mirolor.funnyyyy;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class RingViewHolder {
	ImageView icon;
	TextView info;
	TextView title;
	ImageButton button;
	final RingListAdapter2 adapter;

	RingViewHolder(RingListAdapter2 paramRingListAdapter2) {
		adapter = paramRingListAdapter2;
	}
}
