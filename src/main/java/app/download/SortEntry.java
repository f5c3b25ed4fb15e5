/*
 * Holds one category from the sort feed: its name and its track count, kept as text from the
 * mp3num tag.
 */
package app.download;

/**
 * XML下载文件信息类
 */
public class SortEntry {
    private String name;
    private String mp3Count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMp3Count() {
        return mp3Count;
    }

    public void setMp3Count(String mp3Count) {
        this.mp3Count = mp3Count;
    }
}
