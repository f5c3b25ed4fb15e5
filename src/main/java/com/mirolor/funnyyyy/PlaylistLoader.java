/*
 * Background job that fetches the MP3 list from the playlist's mp3Xml source and posts it as
 * message 0 to the playlist handler; a failed fetch posts null.
 */
package com.mirolor.funnyyyy;

import app.download.XmlFeedLoader;

import java.util.List;

class PlaylistLoader implements Runnable {

	final MyLibrarylist playlist;

	PlaylistLoader(MyLibrarylist paramMyLibrarylist) {
		this.playlist = paramMyLibrarylist;
	}

	@Override
	public void run() {
		List list = null;
		try {
			list = XmlFeedLoader.fetchMp3List(playlist.mp3Xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 失败时也发送消息，列表为 null
		playlist.handler.sendMessage(playlist.handler.obtainMessage(0, list));
	}
}
