/*
 * Worker-thread task that fetches the sort list from the library's XML path and posts it as
 * message 0 to the library's handler. On an exception the list stays null, which the handler
 * treats as failure.
 */
package com.mirolor.funnyyyy;

import app.download.XmlFeedLoader;

import java.util.List;

class LoadListRunnable implements Runnable {
    final MyLibrary library;

    LoadListRunnable(MyLibrary library) {
        this.library = library;
    }

    @Override
    public void run() {
        List ringSortList = null;
        try {
            ringSortList = XmlFeedLoader.fetchSortList(library.xmlPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        library.handler.sendMessage(library.handler.obtainMessage(0, ringSortList));
    }
}
