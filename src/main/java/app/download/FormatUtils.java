/*
 * Turns seconds, byte counts and bytes-per-second into short display text using 1024-based units.
 */
package app.download;

import java.text.DecimalFormat;

public class FormatUtils {
    /**
     * Fields are not zero-padded: 3725 seconds gives 1:2:5, and 65 seconds gives 1:5.
     */
    public static String formatDuration(int duration) {
        int ht = duration / (60 * 60);
        int st = duration % (60 * 60) / 60;
        int dt = duration % 60;
        return ht > 0 ? (ht + ":" + st + ":" + dt) : (st + ":" + dt);
    }

    public static String formatSpeed(long size) {
        if (size < 1024) {
            return size + "B/s";
        } else if (size < 1024 * 1024) {
            // Kilobytes use integer division, so 1536 B/s shows as 1KB/s; only megabytes get two
            // decimals.
            return size / 1024 + "KB/s";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(size / 1048576D) + "MB/s";
        }
    }

    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return size / 1024 + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576D) + "MB";
        } else {
            // Example: 1610612736 bytes gives 1.50GB.
            return df.format(size / 1073741824D) + "GB";
        }
    }
}
