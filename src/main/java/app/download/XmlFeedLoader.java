/*
 * Fetches three XML feeds over HTTP GET and turns them into entry objects with Android's pull
 * parser. Each public fetch method opens the connection, sets timeouts, reads the stream and
 * passes it to its private parse method. It then closes the stream and disconnects. Each parser
 * walks the events in order and starts an entry at its element's start tag. While an entry is
 * open, it fills fields from child tags with nextText. The list parsers add the entry at the
 * element's end tag.
 */
package app.download;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlFeedLoader {
    /**
     * Tag passed to Logger.log at every step of the fetch methods.
     */
    private static String TAG = "logger";

    /**
     * Uses a fixed feed address with 2 s connect and read timeouts, shorter than the 20 s used for
     * the list feeds.
     */
    public static SiteEntry fetchSites() throws IOException,
            XmlPullParserException

    {
        HttpURLConnection connection = null;
        InputStream in = null;
        URL url = new URL("http://www.sitecenter.example//center//secondapk/sites.xml");
        connection = (HttpURLConnection) url.openConnection();
        Logger.log(TAG, "14 ");
        connection.setConnectTimeout(2000);
        Logger.log(TAG, "15 ");
        connection.setReadTimeout(2000);
        Logger.log(TAG, "16 ");
        connection.setRequestMethod("GET");
        // The failure is logged and rethrown unchanged, so callers still receive the original
        // IOException.
        try {
            in = connection.getInputStream();
        } catch (Exception e) {
            Logger.log(TAG, "17 " + e);
            throw e;
        }
        Logger.log(TAG, "18 ");
        // Returns null when the feed has no sites element.
        SiteEntry entry = parseSites(in);
        in.close();
        connection.disconnect();
        return entry;
    }

    /**
     * Tags outside a sort element are ignored because entry is null there; a repeated name or
     * mp3num tag inside one element overwrites the earlier value.
     */
    private static List<SortEntry> parseSortList(InputStream in)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        int eventType = parser.getEventType();
        SortEntry entry = null;
        List<SortEntry> sortList = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The list is created on the first event, which setInput reports as
                    // START_DOCUMENT, so an input with no sort elements yields an empty list
                    // rather than null.
                    sortList = new ArrayList<SortEntry>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("sort".equals(name)) {
                        entry = new SortEntry();
                    }
                    if (entry != null) {
                        if ("name".equals(name)) {
                            // nextText leaves the parser on the child's end tag, so the next()
                            // below moves past it without adding anything.
                            entry.setName(parser.nextText());
                        }
                        if ("mp3num".equals(name)) {
                            entry.setMp3Count(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("sort")) {
                        // Only the closing sort tag commits the entry; clearing it keeps later
                        // stray name tags from changing a stored object.
                        sortList.add(entry);
                        entry = null;
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return sortList;
    }

    /**
     * Same flow as fetchSites, but with the caller's URL and 20 s timeouts; the returned list
     * keeps document order.
     */
    public static List<SortEntry> fetchSortList(String url) throws IOException,
            XmlPullParserException

    {
        HttpURLConnection connection = null;
        InputStream in = null;
        URL feedUrl = new URL(url);
        connection = (HttpURLConnection) feedUrl.openConnection();
        Logger.log(TAG, "24 ");
        connection.setConnectTimeout(20000);
        Logger.log(TAG, "25 ");
        connection.setReadTimeout(20000);
        Logger.log(TAG, "26 ");
        connection.setRequestMethod("GET");
        try {
            in = connection.getInputStream();
        } catch (Exception e) {
            Logger.log(TAG, "27 " + e);
            throw e;
        }
        Logger.log(TAG, "28 ");
        List<SortEntry> sortList = parseSortList(in);
        in.close();
        connection.disconnect();
        return sortList;
    }

    /**
     * Same scheme as parseSortList, with mp3 elements and name, url, size and time children; an
     * mp3 element with some children missing is still added, with those fields null.
     */
    private static List<Mp3Entry> parseMp3List(InputStream in)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        int eventType = parser.getEventType();
        Mp3Entry entry = null;
        List<Mp3Entry> mp3List = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    mp3List = new ArrayList<Mp3Entry>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("mp3".equals(name)) {
                        entry = new Mp3Entry();
                    }
                    if (entry != null) {
                        if ("name".equals(name)) {
                            entry.setName(parser.nextText());
                        }
                        if ("url".equals(name)) {
                            entry.setUrl(parser.nextText());
                        }
                        if ("size".equals(name)) {
                            entry.setSize(parser.nextText());
                        }
                        if ("time".equals(name)) {
                            entry.setTime(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("mp3")) {
                        mp3List.add(entry);
                        entry = null;
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return mp3List;
    }

    /**
     * Loads a track list from the given URL with 20 s timeouts; the stream is parsed by
     * parseMp3List.
     */
    public static List<Mp3Entry> fetchMp3List(String url) throws IOException,
            XmlPullParserException

    {
        HttpURLConnection connection = null;
        InputStream in = null;
        URL feedUrl = new URL(url);
        connection = (HttpURLConnection) feedUrl.openConnection();
        Logger.log(TAG, "34 ");
        connection.setConnectTimeout(20000);
        Logger.log(TAG, "35 ");
        connection.setReadTimeout(20000);
        Logger.log(TAG, "36 ");
        connection.setRequestMethod("GET");
        try {
            in = connection.getInputStream();
        } catch (Exception e) {
            Logger.log(TAG, "37 " + e);
            throw e;
        }
        Logger.log(TAG, "38 ");
        List<Mp3Entry> mp3List = parseMp3List(in);
        in.close();
        connection.disconnect();
        return mp3List;
    }

    /**
     * Unlike the list parsers, nothing is committed at an end tag: the entry object is filled in
     * place and returned at the end.
     */
    private static SiteEntry parseSites(InputStream in) throws IOException,
            XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        int eventType = parser.getEventType();
        SiteEntry entry = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("sites".equals(name)) {
                        // A later sites element replaces the entry, so when there are several,
                        // only the last one is returned.
                        entry = new SiteEntry();
                    }
                    if (entry != null) {
                        if ("adone".equals(name)) {
                            entry.setAdOne(parser.nextText());
                        }
                        if ("adtwo".equals(name)) {
                            entry.setAdTwo(parser.nextText());
                        }
                        if ("adthr".equals(name)) {
                            entry.setAdThree(parser.nextText());
                        }
                        if ("adfull".equals(name)) {
                            entry.setAdFull(parser.nextText());
                        }
                        // The url and path tags are read only after a sites tag has opened an
                        // entry.
                        if ("url".equals(name)) {
                            entry.setUrl(parser.nextText());
                        }
                        if ("path".equals(name)) {
                            entry.setPath(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.TEXT:
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }

        return entry;
    }

}
