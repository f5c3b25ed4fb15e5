/*
 * Lists ringtone files under a directory as maps for display. getRingtoneDirectory picks the root
 * folder, on external storage when it is mounted. scanRingtones lists a folder newest first and
 * builds one map per file with its size text, icon, title and canonical path. It recurses into
 * subfolders and places their entries at the position where the subfolder sorts.
 */
package app.download;

import android.os.Environment;
import android.util.Log;

import com.mirolor.funnyyyy.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 铃声扫描类
 */
public class RingtoneScanner {
    public static String getRingtoneDirectory() {
        String dirString = Environment.getExternalStorageState();
        // Fallback used when external storage is not mounted; both choices end with '/'.
        String directoryRingtone = "/data/examplesoft/ringtone/";
        if (dirString.equals(Environment.MEDIA_MOUNTED)) {
            directoryRingtone = Environment.getExternalStorageDirectory()
                    .getPath() + "/examplesoft/ringtone/";
        }
        return directoryRingtone;
    }

    /**
     * 铃声扫描功能，某一目录
     *
     * @param dir 要扫描的目录
     * @return 该目录下的铃声信息列表
     */
    public static ArrayList scanRingtones(String dir) {
        ArrayList rings = new ArrayList();
        File file = new File(dir);
        if (file.exists()) {
            File files[] = file.listFiles();
            if (files == null) {
                // 是普通文件或不可读的目录
                return rings;
            }
            // Newest first, using the last-modified comparator.
            Arrays.sort(files, new FileModifiedComparator());
            for (int i = 0; i < files.length; i++) {
                File file2 = files[i];
                if (file2.isFile()) {
                    try {
                        HashMap ring = new HashMap();
                        ring.put("_ring_info",
                                FormatUtils.formatSize(file2.length()));
                        String fileName = file2.getName();
                        // The type is the last three characters of the name; a name shorter than
                        // three characters throws, and the catch below skips that file.
                        String fileType = fileName.substring(
                                fileName.length() - 3, fileName.length());
                        // 标题与下载后选项框相同：去掉扩展名（没有则用全名），下划线变空格
                        String fileTitle = FileNameUtils.getDisplayName(fileName);
                        Log.e("type", fileType);
                        // The comparison is case-sensitive, so any other ending, "MP3" included,
                        // gets the amr icon.
                        if (fileType.equals("mp3")) {
                            ring.put("_iv_ico", R.drawable.type_ringtone_mp3);
                        } else {
                            ring.put("_iv_ico", R.drawable.type_ringtone_amr);
                        }
                        ring.put("_title", fileTitle);
                        ring.put("_dir", file2.getCanonicalPath());
                        rings.add(ring);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // A subfolder whose path cannot be resolved is skipped, while its siblings
                        // are still listed.
                        rings.addAll(scanRingtones(file2.getCanonicalPath()));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            } // end for
        }
        return rings;
    }
}
