/*
 * Row button listener that opens the MyLibrarylist screen for one library row, passing the row's
 * "_dir" value as the "mp3xml" extra.
 */
package com.mirolor.funnyyyy;

import android.content.Intent;
import android.view.View;

import app.download.Logger;

import java.util.HashMap;

/**
 * 跳转至音效集合列表页面
 */
class RingRowClickListener implements View.OnClickListener {

	int position;
	final RingListAdapter2 adapter;
	
	RingRowClickListener(RingListAdapter2 paramRingListAdapter2, int paramInt) {
		this.adapter = paramRingListAdapter2;
		this.position = paramInt;
	}

	@Override
	public void onClick(View paramView) {
		
		Intent localIntent = new Intent(adapter.library, MyLibrarylist.class);
		
		// A missing "_dir" entry throws NullPointerException from toString() before the screen
		// opens.
		localIntent.putExtra("mp3xml", ((HashMap) adapter.library.ringList.get(position)).get("_dir").toString());
		
		Logger.log("mp3xml", ((HashMap) adapter.library.ringList.get(position)).get("_dir").toString());
		
		this.adapter.library.startActivity(localIntent);
	}
}
