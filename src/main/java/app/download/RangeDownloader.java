/*
 * Downloads one inclusive byte range of a URL into its own chunk file on a separate thread. The
 * constructor opens the chunk file, and run() enters retry(), which counts attempts and calls
 * download(). Each failed download calls retry() again, so attempts nest recursively until one
 * finishes or the limit is reached. The owning downloader polls getDownloaded() and may call
 * setStopped(true) to end the transfer.
 */
package app.download;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 下载线程，用于对每一段的下载
 */
public class RangeDownloader extends Thread {
    /**
     * 当前线程编号
     */
    private int index = 0;
    /**
     * 下载的URL
     */
    URL url = null;
    /**
     * 下载URL连接
     */
    URLConnection con = null;
    /**
     * 下载超时时间
     */
    private int connectTimeout;
    /**
     * 当前线程下载百分比
     */
    private double progress;
    /**
     * 块开始下载位置
     */
    private long rangeStart = -1;
    /**
     * 块结束下载位置
     */
    private long rangeEnd = -1;
    /**
     * 当前写入缓存大小
     */
    private int bytesRead = 0;
    /**
     * 当前总共下载大小
     */
    private volatile long totalRead = 0;
    /**
     * 当前线程下载状态
     */
    private boolean success = true;
    /**
     * 最大重试下载次数
     */
    private int maxRetries = 10;
    /**
     * 已重试下载次数，从1开始
     */
    private int retryCount = 1;
    /**
     * 当前线程是否被停止标记
     */
    private boolean paused = false;
    /**
     * 当前线程是否停止返回信息标记
     */
    private volatile boolean stopped = false;
    /**
     * 块的临时文件的存储路径
     */
    private String filePath;
    /**
     * 块文件的输出流
     */
    private FileOutputStream ostr = null;
    /**
     * 切割后文件大小，不是总文件大小
     */
    private long fileSize;
    /**
     * 合并块文件的路径
     */
    private String targetPath;
    /**
     * 下载URL地址
     */
    private String urlPath;

    /**
     * 范围下载构造函数
     *
     * @param index       当前线程编号
     * @param startOffset 开始位置
     * @param endOffset   结束位置
     * @param urlPath     下载URL
     * @param savePath    当前线程的块文件存储地址
     */
    public RangeDownloader(int index, long startOffset, long endOffset, String urlPath, String savePath) {
        this.rangeStart = startOffset;
        this.rangeEnd = endOffset;
        // Inclusive bounds: the range 0 to 199 is 200 bytes.
        this.fileSize = this.rangeEnd - this.rangeStart + 1;
        this.index = index;
        this.targetPath = savePath;
        this.urlPath = urlPath;
        this.prepareFiles(urlPath);
    }

    /**
     * 准备文件以及URL网络连接
     */
    private void prepareFiles(String urlPath) {
        String upperPath = targetPath.substring(0, targetPath.indexOf("/"));
        FileUtils.ensureDirectory(upperPath);
        try {
            filePath = targetPath;
            // The chunk stream is opened once here and kept open across retries, so a retried
            // attempt appends after the bytes already written.
            ostr = new FileOutputStream(filePath);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            setSuccess(false);
        }
        try {
            url = new URL(urlPath);
            con = null;
            try {
                // This first connection is not used for reading; download() replaces it with a
                // fresh one on every attempt.
                con = url.openConnection();
            } catch (SocketTimeoutException ee) {
                setSuccess(false);
            } catch (IOException e) {
                e.printStackTrace();
                setSuccess(false);
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            setSuccess(false);
        }
    }

    /**
     * 做retry操作
     */
    private void retry() {
        // retryCount starts at 1 and run() goes through here first, so attempts run with counts 2
        // to 10: at most nine downloads before the segment is marked unsuccessful.
        this.retryCount++;
        if (this.retryCount > this.maxRetries) {
            this.setSuccess(false);
        } else {
            this.download();
        }
    }

    /**
     * Each attempt opens a new connection with a 10 s connect timeout and a 20 s read timeout, and
     * requests only the bytes still missing, from rangeStart to rangeEnd.
     */
    private void download() {
        try {
            con = null;
            con = url.openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(20000);
        } catch (SocketTimeoutException e) {
            retry();
        } catch (IOException e) {
        } finally {
            try {
                if (con == null) {
                    // 连接没有打开，按下载失败重试
                    throw new IOException("no connection");
                }
                // 组装RANGE头
                NumberFormat nf = new DecimalFormat("0");
                // DecimalFormat "0" prints the long without grouping, so start 200 and end 399
                // give "bytes=200-399".
                String range = "bytes=" + nf.format(rangeStart) + "-" + nf.format(rangeEnd);
                con.setRequestProperty("Range", range);
                // 获取连接超时时间
                connectTimeout = con.getConnectTimeout();
                InputStream istr = con.getInputStream();
                byte b[] = new byte[1024];
                while ((bytesRead = istr.read(b)) != -1) {
                    // 块文件先写入再计数，计数到总长时块文件已完整
                    ostr.write(b, 0, bytesRead);
                    totalRead += bytesRead;

                    // 线程被停止标记
                    if (this.stopped) {
                        // Setting the count to the maximum means any later retry() call exceeds
                        // the limit instead of downloading again.
                        this.retryCount = this.maxRetries;
                        this.setSuccess(false);
                        break;
                    }
                    if (this.paused) {
                        retry();
                        break;
                    } else {
                        if (totalRead == this.fileSize) {
                            // rename file
                            if (!filePath.equals(this.targetPath)) {
                                FileUtils.renameFile(filePath, this.targetPath);
                            }
                            this.setProgress(100);
                        } else {
                            // Example: 50 of 200 bytes gives 25.0 percent.
                            this.setProgress(totalRead * 100.0 / this.fileSize);
                        }
                    }
                    // Moving the start forward by what was written lets a retry resume from the
                    // first missing byte rather than fetching the whole range again.
                    rangeStart += bytesRead;
                }
                istr.close();
                if (this.stopped) {
                    con = null;
                    url = null;
                }
            } catch (IOException e) {
                // 重试下载
                retry();
            }
        }
    }

    /**
     * 返回当前线程已下载数据大小
     *
     * @return 已下载大小
     */
    public long getDownloaded() {
        // The field is volatile, so the polling thread sees counts written by this thread.
        return totalRead;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setStopped(boolean stopped) {
        // download() checks this after every buffer, so a stop takes effect after at most one more
        // 1024-byte write.
        this.stopped = stopped;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public void run() {
        // Closes the chunk stream once all attempts, successful or not, have returned.
        this.retry();
        try {
            if (ostr != null) {
                ostr.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
