/*
 * Downloads one URL in parallel byte ranges and joins them into one file. The constructor asks the
 * server for the content length and splits it across threadCount RangeDownloader threads, each
 * writing its own chunk file. run() starts them, polls their byte counts every 500 ms, and calls
 * FileUtils.mergeFiles once the sum equals the total. stopAll() only sets a flag, which run()
 * passes on to every segment at its next poll. getProgress() reads the percentage that run() keeps
 * updated.
 */
package app.download;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Vector;

/**
 * 多线程下载管理类
 */
public class MultiThreadDownloader extends Thread {
    /**
     * 存放分段下载的线程的数组
     */
    private Vector segments;

    /**
     * 要分割的段数，即使用的线程个数，默认值为5
     */
    private int threadCount = 5;
    /**
     * 下载的URL
     */
    private String url = "";
    /**
     * 下载保存的地址
     */
    private String savePath = "";
    /**
     * 文件的总大小，文件的字节数，根据URL得到
     */
    private long totalLength = 0;
    /**
     * 每个线程大约的下载量
     */
    private long segmentLength = 0;
    /**
     * 当totalLength不能被平均分或者有剩余的时候，由最后一线程来完成剩下的工作，
     * 使lastSegmentLength来存储
     */
    private long lastSegmentLength = 0;
    /**
     * 当前总单个线程终止标记
     */
    private volatile boolean stop = false;
    /**
     * 当前下载整体完成度
     */
    private volatile Integer progress = 0;
    /**
     * 已下载BYTE字节量
     */
    private long byteDownloaded;
    /**
     * 存放切割后分段下载的文件
     */
    private File[] files;
    /**
     * 存储分段下载的块大小
     */
    private long[] offsets = null;
    /**
     * Last speed text computed by run() from the bytes gained in one poll interval.
     */
    private String speedText = "";
    /**
     * 存储块文件目录
     */
    private String directory = "";

    /**
     * 多线下载管理类
     *
     * @param threadCount 要分割的文件段数
     * @param url         下载的文件地址
     * @param path        下载后文件的保存地址
     * @param directory   存储块文件的目录
     */
    public MultiThreadDownloader(int threadCount, String url, String path, String directory) {
        // Construction does network I/O, since prepareSegments opens a connection; threadCount
        // must be at least 1, as it is used as a divisor and an array size.
        this.threadCount = threadCount;
        this.url = url;
        this.savePath = path;
        this.directory = directory;
        offsets = new long[this.threadCount];
        FileUtils.ensureDirectory(this.directory);
        prepareSegments();
    }

    // 计算速度
    private String formatSpeed(long bytes, long time) {
        long speed = 0;
        String str = "";
        if (time != 0) {
            // Bytes per millisecond scaled to per second: 512000 bytes in 500 ms gives 1024000,
            // shown as 1000KB/s.
            speed = 1000 * bytes / time;
            str = FormatUtils.formatSpeed(speed);
        } else {
            str = "0KB/s";
        }
        return str;
    }

    private boolean prepareSegments() {
        try {
            URL fileUrl = new URL(url);
            try {
                URLConnection conn = fileUrl.openConnection();
                // getContentLength gives -1 when the length is unknown or exceeds the int range,
                // so such downloads stop here and segments stays null.
                totalLength = conn.getContentLength();
                if (totalLength <= 0) {
                    // 长度未知或为空（如出错的响应）时无法分段，下载失败
                    return false;
                }
                conn = null;
                fileUrl = null;
                System.gc(); // 提醒系统回收内存
                segmentLength = totalLength / threadCount;
                // With totalLength 1003 and 5 threads, each segment is 200 bytes and the last one
                // takes the remaining 203.
                lastSegmentLength = totalLength - segmentLength * (threadCount - 1);
                // 初始化动态数组
                segments = new Vector(threadCount);
                // 初始化块文件的File数组
                files = new File[threadCount];
                long startOffset, endOffset;
                // 线程数和块的关系，形成分块下载的开始位置和结束位置
                String fileRand = "" + (int) (Math.random() * 100000.0D);
                for (int i = 1; i <= threadCount; i++) {
                    if (i == threadCount) {
                        startOffset = (i - 1) * segmentLength;
                        endOffset = totalLength - 1;
                    } else {
                        startOffset = (i - 1) * segmentLength;
                        // Ranges are inclusive: for 1003 bytes and 5 threads, segment 1 is 0-199
                        // and segment 5 is 800-1002.
                        endOffset = i * segmentLength - 1;
                    }
                    // 块文件路径
                    String chunkPath = directory + fileRand + i + ".x";
                    // 利用数组来存储每个块文件地址
                    files[i - 1] = new File(chunkPath);
                    RangeDownloader segment = new RangeDownloader(i, startOffset, endOffset, url, chunkPath);
                    segments.add(segment);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Every path returns false and the constructor ignores the result; failure shows up later
        // as segments being null in run().
        return false;
    }

    /**
     * Ranges from 0 to 99 while running and reaches 100 only after the merge succeeds.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 停止所有线程
     */
    public void stopAll() {
        this.stop = true;
    }

    @Override
    public void run() {
        long lastDownloaded = 0;
        if (segments == null) {
            // 地址无效或取不到长度：没有分段可下载
            return;
        }
        // 所有线程启动
        for (int i = 0; i < segments.size(); i++) {
            RangeDownloader s = (RangeDownloader) segments.get(i);
            s.start();
        }
        boolean finished = false;
        // 设置线程开始时间
        Date startTime = new Date();
        long lastTime = startTime.getTime();
        while (!finished) {
            try {
                sleep(500);
                // On stop, the segments are flagged and the loop exits without merging, so the
                // chunk files stay on disk and progress keeps its last value.
                if (stop) {
                    for (int i = 0; i < segments.size(); i++) {
                        RangeDownloader s = (RangeDownloader) segments.get(i);
                        s.setStopped(stop);
                    }
                    break;
                }
                byteDownloaded = 0;
                boolean running = false;
                for (int i = 0; i < segments.size(); i++) {
                    RangeDownloader s = (RangeDownloader) segments.get(i);
                    byteDownloaded += s.getDownloaded();
                    running |= s.isAlive();
                }
                // Completion means the per-segment counts add up exactly; each count is raised
                // only after its bytes are written, so at this point the chunk files hold all the
                // data.
                if (totalLength == byteDownloaded) {
                    // 停止线程
                    for (int i = 0; i < segments.size(); i++) {
                        RangeDownloader s = (RangeDownloader) segments.get(i);
                        s.interrupt();
                    }
                    segments.clear();
                    // 合并块文件，合并成功才设置下载进度！
                    if (FileUtils.mergeFiles(files, savePath)) {
                        progress = 100;
                    }
                    finished = true;
                    break;
                } else if (!running) {
                    // 所有分段都已结束却不等于总长（重试用尽或收到多余字节）：下载失败
                    break;
                } else {
                    // Example: 500 of 1003 bytes gives 49, since the long division truncates.
                    progress = (int) (byteDownloaded * 100 / totalLength);
                }
                // Bytes gained since the previous poll, divided by the measured interval rather
                // than the nominal 500 ms sleep.
                long speed = (byteDownloaded - lastDownloaded);
                lastDownloaded = byteDownloaded;
                // 重设下载时间
                long now = new Date().getTime();
                speedText = formatSpeed(speed, now - lastTime);
                lastTime = now;

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        super.run();
    }

}
