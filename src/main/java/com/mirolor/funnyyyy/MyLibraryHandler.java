package com.mirolor.funnyyyy;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * 在线音效开始加载
 */
class MyLibraryHandler extends Handler {

	final MyLibrary library;

	MyLibraryHandler(MyLibrary paramMyLibrary) {
		library = paramMyLibrary;
	}

	/**
	 * -2 dismisses the dialog without a null check. 1 dismisses it, then either cleans up
	 * (clearing playing) or calls release(). 6 shows progress, but only while finished is set. 7
	 * only dismisses. 11 opens the search URL in obj.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -2:
			library.loadingDialog.dismiss();
			break;

		case 1:
			if (library.loadingDialog != null) {
				library.loadingDialog.dismiss();
				if (library.playing) {
					library.cleanup();
					library.playing = false;
					break;
				}
				library.release();
			}
			break;
		case 6:
			if (library.loadingDialog != null && library.finished) {
				String str = (String) msg.obj;
				library.loadingDialog.setMessage("Loading " + str);
				library.loadingDialog.show();
			}
			break;
		case 11:
			library.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) msg.obj)));
			break;
		case 7:
			if (library.loadingDialog != null) {
				library.loadingDialog.dismiss();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
