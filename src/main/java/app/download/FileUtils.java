/*
 * File helpers for the downloader: creating directories, renaming files, and joining downloaded
 * chunk files into one output file. mergeFiles calls ensureDirectory to create the target's parent
 * before writing. It expects the chunk array to be in byte order already.
 */
package app.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtils {
    /**
     * Creates the directory and any missing parents when it is absent; the result is true in every
     * case, so it does not report whether creation worked.
     */
    public static boolean ensureDirectory(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return true;
    }

    /**
     * 更改文件名
     *
     * @param oldFilePath 旧文件路径
     * @param newFilePath 新文件路径
     * @return 是否重命名成功
     */
    public static boolean renameFile(String oldFilePath, String newFilePath) {
        File oldFile = new File(oldFilePath);
        return oldFile.renameTo(new File(newFilePath));
    }

    /**
     * 合并文件
     *
     * @param files        要合并的文件
     * @param savePathFile 合并后保存的地址包含合并后的文件名
     * @return 成功返回真
     */
    public static boolean mergeFiles(File[] files, String savePathFile) {
        FileOutputStream fos = null;
        FileInputStream fis = null;
        File mergeFile = new File(savePathFile);
        String targetParent = mergeFile.getAbsolutePath();
        // Cuts the absolute path at its last '/', so "/sdcard/a/song.mp3" yields "/sdcard/a" as
        // the directory to create.
        targetParent = targetParent.substring(0, targetParent.lastIndexOf("/"));
        ensureDirectory(targetParent);
        try {
            fos = new FileOutputStream(mergeFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // 所有块文件(先得排好顺序，0 1 2 3 .... n)
        for (int i = 0; i < files.length; i++) {
            // Each chunk is copied in 1024-byte reads and appended to the single open output
            // stream, so array order decides byte order.
            File blockFile = files[i];
            try {
                fis = new FileInputStream(blockFile);
                byte[] b = new byte[1024];
                int length = 0;
                while ((length = fis.read(b)) != -1) {
                    fos.write(b, 0, length);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e1) {
                e1.printStackTrace();
                return false;
            } finally {
                try {
                    if (null != fis)
                        fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            // A chunk is deleted only after it has been fully copied; if a later chunk fails, the
            // earlier ones are already gone and the output is partial.
            blockFile.delete();
        }
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
