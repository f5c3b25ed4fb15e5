/*
 * Orders File objects newest first by comparing their last-modified times in reverse; the raw
 * compare casts both arguments to File.
 */
package app.download;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

class FileModifiedComparator implements Comparator {
    public int compareModified(File f1, File f2) {
        Date d1 = new Date(f1.lastModified());
        Date d2 = new Date(f2.lastModified());
        return d2.compareTo(d1);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareModified((File) o1, (File) o2);
    }
}
