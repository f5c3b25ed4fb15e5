/*
 * Background task that starts a multi-thread download and hands progress reporting to a separate
 * polling thread. doInBackground sets the shared finished flag and picks a chunk directory. It
 * then registers the downloader in MyLibrarylist.downloadThreads and starts it. publishProgress
 * posts message 6 with a percent string to the playlist's searchHandler, or dismisses the progress
 * dialog once finished has been cleared.
 */
package com.mirolor.funnyyyy;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;

import app.download.MultiThreadDownloader;

import java.io.File;

class DownloadTask extends AsyncTask {

	final MyLibrarylist playlist;

	DownloadTask(MyLibrarylist paramMyLibrarylist) {
		playlist = paramMyLibrarylist;
	}

	protected void publishProgress(int paramInt) {
		if (!playlist.finished) {
			playlist.progressDialog.dismiss();
			return;
		}
		Message localMessage = new Message();
		localMessage.what = 6;
		localMessage.obj = paramInt + "%";
		playlist.searchHandler.sendMessageDelayed(localMessage, 0L);
	}

	@Override
	protected Object doInBackground(Object[] paramArrayOfObject) {
		playlist.finished = true;
		String chunkDir = "";
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// 判断sd卡是否存在
			File sdCardDir = Environment.getExternalStorageDirectory();
			chunkDir = sdCardDir.getPath() + "/acmeapps/ringtone/";
		} else {
			chunkDir = "/data/acmeapps/ringtone/";
		}
		// Arguments are read by index: 0 is the download source, 1 the save path and 2 the thread
		// count as a string. A non-numeric count throws NumberFormatException.
		int threadCount = Integer
				.parseInt((String) paramArrayOfObject[2]);
		System.out.println(paramArrayOfObject[0]);
		System.out.println(paramArrayOfObject[1]);
		System.out.println(chunkDir);

		String savePath = (String) paramArrayOfObject[1];
		final MultiThreadDownloader mtd = new MultiThreadDownloader(
				threadCount, (String) paramArrayOfObject[0],
				savePath, chunkDir);
		
		MyLibrarylist.downloadThreads.add(mtd);

		mtd.start();
		publishProgress(0);

		// 开启一个线程来负责更新下载界面的进度信息
		new Thread(new DownloadProgressRunnable(DownloadTask.this, mtd, savePath))
				.start();
		return true;
	}
}
