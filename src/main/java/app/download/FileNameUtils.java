package app.download;

import java.io.File;

public class FileNameUtils {
    public static String getDisplayName(String filePath) {
        File show = new File(filePath);
        String name = show.getName();
        String titles = show.getName().substring(0, name.lastIndexOf('.')).replaceAll("_", " ");
        return titles;
    }
}
