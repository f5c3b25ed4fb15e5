/*
 * Click handler for a row's download button: it stores the row's "ring_info_url" in the library's
 * selectedPath and passes that value to the library's download method.
 */
package com.mirolor.funnyyyy;

import android.view.View;

import java.util.HashMap;

class DownloadClickListener implements View.OnClickListener {

	int position;
	final WebRingAdapter owner;

	DownloadClickListener(WebRingAdapter paramWebRingAdapter, int paramInt) {
		owner = paramWebRingAdapter;
		position = paramInt;
	}

	@Override
	public void onClick(View paramView) {
		owner.library.selectedPath = (((HashMap) owner.library.ringList.get(position))
				.get("ring_info_url").toString());//取出下载文件路径	
		owner.library.download(owner.library.selectedPath);//传入下载文件路径
	}
}
