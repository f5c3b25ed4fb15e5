/*
 * Holds one track from the music list feed as plain strings; XmlFeedLoader.parseMp3List fills
 * name, url, size and time from the matching child tags, so size and time stay unparsed text.
 */
package app.download;

/**
 * XML下载文件信息类
 */
public class Mp3Entry {
    private String name;
    private String size;
    private String url;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
