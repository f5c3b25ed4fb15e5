// Stand-in for the ringtone web server, which can't be had here: the site centre that serves
// sites.xml and the server under the "url" and "path" preferences. It builds every answer from a
// folder of audio files, one subfolder per category, and listens on 127.0.0.1 only.
// Run alone: java stubs/server/ringserver/RingtoneServer.java FOLDER PORT
package ringserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RingtoneServer {
    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File root;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public RingtoneServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        RingtoneServer s = new RingtoneServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Ringtone server on " + s.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The "url" the app is given; "path" is this plus index.xml. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/ringtone/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] parts = Arrays.stream(ex.getRequestURI().getPath().split("/"))
                    .filter(p -> !p.isEmpty()).toArray(String[]::new);
            String last = parts.length == 0 ? "" : parts[parts.length - 1];
            if (last.equals("sites.xml")) {
                sendXml(ex, "<sites><adone>standin-banner-one</adone><adtwo>standin-banner-two</adtwo>"
                        + "<adthr>standin-banner-three</adthr><adfull>standin-interstitial</adfull>"
                        + "<url>" + baseUrl() + "</url><path>" + baseUrl() + "index.xml</path></sites>");
            } else if (parts.length == 2 && last.equals("index.xml")) {
                StringBuilder xml = new StringBuilder("<sorts>");
                for (File dir : sorted(root.listFiles(File::isDirectory))) {
                    xml.append("<sort><name>").append(dir.getName()).append("</name><mp3num>")
                            .append(clips(dir).length).append("</mp3num></sort>");
                }
                sendXml(ex, xml.append("</sorts>").toString());
            } else if (parts.length == 3 && last.equals("index.xml") && new File(root, parts[1]).isDirectory()) {
                StringBuilder xml = new StringBuilder("<mp3s>");
                for (File clip : clips(new File(root, parts[1]))) {
                    String name = clip.getName();
                    int dot = name.lastIndexOf('.');
                    int end = dot < 0 ? name.length() : dot;
                    long seconds = durationMillis(clip) / 1000;
                    xml.append("<mp3><name>").append(name, 0, end)
                            .append("</name><url>").append(baseUrl()).append(parts[1]).append('/').append(name)
                            .append("</url><size>").append(String.format(Locale.ROOT, "%.1fKB", clip.length() / 1024.0))
                            .append("</size><time>").append(String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60))
                            .append("</time></mp3>");
                }
                sendXml(ex, xml.append("</mp3s>").toString());
            } else if (parts.length == 3 && new File(new File(root, parts[1]), parts[2]).isFile()) {
                sendFile(ex, new File(new File(root, parts[1]), parts[2]));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    private static File[] sorted(File[] files) {
        Arrays.sort(files);
        return files;
    }

    private static File[] clips(File dir) {
        return sorted(dir.listFiles(File::isFile));
    }

    private static void sendXml(HttpExchange ex, String body) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Sends the file, or only the bytes of a "Range: bytes=a-b" request with 206. */
    private static void sendFile(HttpExchange ex, File file) throws IOException {
        long length = file.length();
        long from = 0;
        long to = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (m != null && m.matches()) {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
            ex.sendResponseHeaders(206, to - from + 1);
        } else {
            ex.sendResponseHeaders(200, length);
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            OutputStream out = ex.getResponseBody();
            byte[] buffer = new byte[8192];
            long left = to - from + 1;
            while (left > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    /**
     * Length of a constant-bitrate MP3 layer III clip, from its size and the bitrate in its first
     * frame header (after any ID3v2 tag); 0 when no frame header is found.
     */
    public static long durationMillis(File clip) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(clip, "r")) {
            byte[] head = new byte[(int) Math.min(in.length(), 64 * 1024)];
            in.readFully(head);
            int pos = 0;
            if (head.length > 10 && head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
                pos = 10 + ((head[6] & 0x7f) << 21 | (head[7] & 0x7f) << 14 | (head[8] & 0x7f) << 7 | (head[9] & 0x7f));
            }
            for (; pos + 2 < head.length; pos++) {
                if ((head[pos] & 0xff) == 0xff && (head[pos + 1] & 0xe0) == 0xe0) {
                    int index = (head[pos + 2] & 0xf0) >> 4;
                    boolean mpeg1 = (head[pos + 1] & 0x18) == 0x18;
                    if (index == 0 || index == 15) {
                        continue;
                    }
                    int kbps = (mpeg1 ? MPEG1_KBPS : MPEG2_KBPS)[index];
                    return (in.length() - pos) * 8 / kbps;
                }
            }
            return 0;
        }
    }
}
