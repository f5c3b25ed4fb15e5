package app.download;

import java.io.File;

public class FileNameUtils {
    public static String getDisplayName(String filePath) {
        File show = new File(filePath);
        String name = show.getName();
        // A name without an extension is shown whole.
        int end = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
        String titles = show.getName().substring(0, end).replaceAll("_", " ");
        return titles;
    }
}
