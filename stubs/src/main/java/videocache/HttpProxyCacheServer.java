/*
 * Stand-in for a caching HTTP proxy library ("videocache": HttpProxyCacheServer) that no registry
 * serves. Written from its callers: new HttpProxyCacheServer(Context) and getProxyUrl(String).
 * A small HTTP server on 127.0.0.1 that serves /<url-encoded remote url> from a cached copy in
 * the app's cache dir, or fetches the remote url, caches it and serves it at the same time.
 */
package videocache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

    private final File cacheDir;
    private final ServerSocket serverSocket;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "proxy-cache");
        t.setDaemon(true);
        return t;
    });

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "audio-cache");
        cacheDir.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("proxy server failed to start", e);
        }
        Thread acceptor = new Thread(this::acceptLoop, "proxy-cache-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * The cached file's path when the whole file is cached, else the proxy URL for it.
     */
    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            return cached.getAbsolutePath();
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                workers.execute(() -> handle(socket));
            } catch (IOException e) {
                // keep accepting
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            long rangeStart = 0;
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                if (line.toLowerCase().startsWith("range:")) {
                    String value = line.substring(6).trim();
                    if (value.startsWith("bytes=")) {
                        String start = value.substring(6, value.indexOf('-') > 0 ? value.indexOf('-') : value.length());
                        try {
                            rangeStart = Long.parseLong(start.trim());
                        } catch (NumberFormatException ignore) {
                        }
                    }
                }
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2) {
                writeStatus(s.getOutputStream(), "400 Bad Request");
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            File cached = cacheFile(url);
            if (cached.exists()) {
                serveFile(s.getOutputStream(), cached, rangeStart);
            } else {
                serveRemote(s.getOutputStream(), url, cached, rangeStart);
            }
        } catch (IOException e) {
            // client gone or fetch failed
        }
    }

    private static void writeStatus(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private static void writeHeaders(OutputStream out, long total, long start, String contentType) throws IOException {
        StringBuilder h = new StringBuilder();
        if (start > 0) {
            h.append("HTTP/1.1 206 Partial Content\r\n");
            h.append("Content-Range: bytes ").append(start).append('-').append(total - 1).append('/').append(total).append("\r\n");
        } else {
            h.append("HTTP/1.1 200 OK\r\n");
        }
        h.append("Content-Type: ").append(contentType != null ? contentType : "audio/mpeg").append("\r\n");
        h.append("Content-Length: ").append(total - start).append("\r\n");
        h.append("Accept-Ranges: bytes\r\nConnection: close\r\n\r\n");
        out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void serveFile(OutputStream out, File file, long start) throws IOException {
        long total = file.length();
        if (start >= total && total > 0) {
            writeStatus(out, "416 Range Not Satisfiable");
            return;
        }
        writeHeaders(out, total, start, null);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        out.flush();
    }

    /**
     * From the start: relays the body and writes it to the cache, kept only when complete.
     * From an offset: relays that range uncached.
     */
    private void serveRemote(OutputStream out, String url, File cached, long start) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (start > 0) {
            conn.setRequestProperty("Range", "bytes=" + start + "-");
        }
        int code = conn.getResponseCode();
        if (code != 200 && code != 206) {
            conn.disconnect();
            writeStatus(out, code + " Upstream Error");
            return;
        }
        long length = conn.getContentLengthLong();
        String contentType = conn.getContentType();
        try (InputStream in = conn.getInputStream()) {
            if (start > 0) {
                long total = code == 206 ? start + length : length;
                long skip = code == 206 ? 0 : start;
                writeHeaders(out, total, start, contentType);
                while (skip > 0) {
                    long skipped = in.skip(skip);
                    if (skipped <= 0) break;
                    skip -= skipped;
                }
                copy(in, out, null);
                out.flush();
                return;
            }
            if (length >= 0) {
                writeHeaders(out, length, 0, contentType);
            } else {
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (contentType != null ? contentType : "audio/mpeg")
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            File temp = File.createTempFile(cached.getName(), ".part", cacheDir);
            boolean complete = false;
            try (OutputStream file = new FileOutputStream(temp)) {
                long received = copy(in, out, file);
                complete = length < 0 || received == length;
            } finally {
                if (!complete || !temp.renameTo(cached)) {
                    temp.delete();
                }
            }
            out.flush();
        } finally {
            conn.disconnect();
        }
    }

    private static long copy(InputStream in, OutputStream out, OutputStream file) throws IOException {
        byte[] buffer = new byte[8192];
        long count = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            if (file != null) {
                file.write(buffer, 0, n);
            }
            out.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
