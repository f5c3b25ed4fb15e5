package app.download;

import java.io.File;

public class FileNameUtils {
    public static String getDisplayName(String filePath) {
        String name = new File(filePath).getName();
        // A name without an extension is shown whole.
        int dot = name.lastIndexOf('.');
        int end = dot < 0 ? name.length() : dot;
        // Example: "/a/my_song.mp3" gives "my song"; "/a/my_song" has no dot and gives "my song"
        // too.
        return name.substring(0, end).replaceAll("_", " ");
    }
}
