package com.mirolor.funnyyyy;

import android.os.Message;

import app.download.MultiThreadDownloader;


class DownloadProgressRunnable implements Runnable {

	final DownloadTask task;
	final MultiThreadDownloader thread;
	final String path;

	DownloadProgressRunnable(DownloadTask task,
			final MultiThreadDownloader thread, String path) {
		this.task = task;
		this.thread = thread;
		this.path = path;
	}

	/**
	 * Polls every 200 ms until progress reaches 100, finished is cleared or the downloader has
	 * ended (a failed download ends below 100). Message 1 with the
	 * path is sent only when both hold at the end. Otherwise -2 is sent.
	 */
	@Override
	public void run() {
		while ((thread.getProgress() < 100 && this.task.playlist.finished && thread.isAlive())) {
			try {
				Thread.sleep(200L);
				this.task.publishProgress(thread.getProgress());
			} catch (InterruptedException localInterruptedException) {
				Message localMessage1 = new Message();
				localMessage1.what = -1;
				this.task.playlist.searchHandler.sendMessage(localMessage1);
			}
		}
		Message localMessage2 = new Message();
		if (thread.getProgress() == 100 && this.task.playlist.finished) {
			localMessage2.what = 1;
			localMessage2.obj = path;
		} else {
			localMessage2.what = -2;
			this.task.playlist.progressDialog.dismiss();
		}
		this.task.playlist.searchHandler.sendMessage(localMessage2);
	}
}
