// Stand-in for the app's own server: serves the sample catalogue folder over HTTP on 127.0.0.1 and records the SaveVisit reports the app posts.
package com.zenlelia.venus.bollywood_sad_songs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Files under the root are served by path (GET, HEAD and also POST, because the app's update
 * download uses setDoOutput(true), which turns its GET into a POST). In catalogue.json every
 * "${BASE}" becomes {@link #baseUrl()}. Repeated slashes in a path count as one, so
 * "http://host:port//wallpaper/x.jpg" finds wallpaper/x.jpg. POST SaveVisit answers "success" and
 * keeps the decoded form (plus the query's "token") for {@link #visits()}.
 */
public final class CatalogueServer {

    public static final int DEFAULT_PORT = 8642;
    /**
     * Matched against the normalised path, so a doubled slash or a percent-encoded segment still
     * reaches the SaveVisit branch; any other method on it gets 405.
     */
    public static final String SAVE_VISIT = "/apphandler/api/Reports/SaveVisit";

    private final HttpServer http;
    private final ExecutorService pool;
    private final File root;
    /**
     * Handler threads add to both lists at once; the synchronized wrappers guard each add, while
     * visits() and requests() lock the list themselves because iterating a synchronized list is
     * not atomic.
     */
    private final List<Map<String, String>> visits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /**
     * HttpServer.create binds the socket here, so a port already in use fails with an IOException
     * before start; a backlog of 0 leaves the queue length to the system.
     */
    private CatalogueServer(int port, File root) throws IOException {
        this.root = root.getAbsoluteFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // Each exchange runs on a pooled daemon thread, so requests are served in parallel and the
        // pool alone never keeps the JVM alive.
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "catalogue-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        // The root context receives every path; closing in finally ends the exchange even when
        // serve throws, for example on an unreadable file.
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) serving root. */
    public static CatalogueServer start(int port, File root) throws IOException {
        CatalogueServer s = new CatalogueServer(port, root);
        s.http.start();
        return s;
    }

    public void stop() {
        // stop(0) does not wait for open exchanges, and shutdownNow interrupts pool threads that
        // are still running.
        http.stop(0);
        pool.shutdownNow();
    }

    /** "http://127.0.0.1:port/", with the trailing slash. */
    public String baseUrl() {
        // Read from the bound address, so a server started with port 0 reports the port actually
        // picked.
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** A copy of the SaveVisit forms received so far, oldest first. */
    public List<Map<String, String>> visits() {
        synchronized (visits) { return new ArrayList<Map<String, String>>(visits); }
    }

    /** A copy of every request path received so far (normalised, without the query), oldest first. */
    public List<String> requests() {
        synchronized (requests) { return new ArrayList<String>(requests); }
    }

    private void serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String raw = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            raw = "//" + uri.getRawAuthority() + raw; // "//a/b" parses as authority "a"
        }
        StringBuilder path = new StringBuilder();
        // Empty segments are dropped, so "//wallpaper//x.jpg" becomes "/wallpaper/x.jpg"; each
        // segment is decoded on its own, and "+" is escaped first so URLDecoder keeps it as a plus
        // instead of a space.
        for (String seg : raw.split("/")) {
            if (seg.length() > 0) path.append('/').append(URLDecoder.decode(seg.replace("+", "%2B"), "UTF-8"));
        }
        // An empty path becomes "/", which maps to the root folder itself and so ends in 404.
        String p = path.length() == 0 ? "/" : path.toString();
        requests.add(p);
        String method = ex.getRequestMethod();

        if (p.equals(SAVE_VISIT)) {
            if (!"POST".equals(method)) { send(ex, 405, "text/plain", "POST only".getBytes("UTF-8")); return; }
            Map<String, String> form = new LinkedHashMap<String, String>();
            parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), form);
            Map<String, String> query = new LinkedHashMap<String, String>();
            parseForm(uri.getRawQuery(), query);
            // A token in the body wins: query token=abc with body token=xyz&a=1 keeps xyz, while
            // body a=1 gives {a=1, token=abc}.
            if (query.containsKey("token") && !form.containsKey("token")) form.put("token", query.get("token"));
            visits.add(Collections.unmodifiableMap(form));
            send(ex, 200, "text/plain; charset=utf-8", "success".getBytes("UTF-8"));
            return;
        }
        File f = new File(root, p.substring(1));
        // The canonical path must lie strictly under root: ".." segments fail, the separator stops
        // a sibling folder whose name merely starts with root's name, and directories fail isFile;
        // all of these get 404.
        if (!f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) || !f.isFile()) {
            send(ex, 404, "text/plain", ("Not found: " + p).getBytes("UTF-8"));
            return;
        }
        byte[] body = Files.readAllBytes(f.toPath());
        // Only files named exactly catalogue.json, in any folder, get every ${BASE} replaced, and
        // the length sent is that of the replaced text.
        if (f.getName().equals("catalogue.json")) {
            body = new String(body, "UTF-8").replace("${BASE}", baseUrl()).getBytes("UTF-8");
        }
        // HEAD still reads the file but passes a null body, so the length sent is -1 and no body
        // follows.
        send(ex, 200, contentType(f.getName()), "HEAD".equals(method) ? null : body);
    }

    private static String contentType(String name) {
        // Lower-cased so SONG.MP3 matches; any other extension falls back to octet-stream.
        String n = name.toLowerCase();
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // In HttpServer a length of -1 means no body, while 0 means chunked, so an empty file is
        // sent chunked with no bytes.
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /**
     * Empty pairs are skipped, a key without '=' gets "", and a repeated key keeps its last value:
     * "a=1&&b&a=3" gives {a=3, b=""}.
     */
    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    /** Standalone run: [port (default 8642)] [root folder (default stubs/catalogue)]; blocks until killed. */
    public static void main(String[] args) throws Exception {
        // A port argument that is not a number throws NumberFormatException.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File root = new File(args.length > 1 ? args[1] : "stubs/catalogue");
        final CatalogueServer s = start(port, root);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() { s.stop(); }
        });
        System.out.println("Catalogue server at " + s.baseUrl() + " serving " + s.root);
        // The latch is never counted down, so main blocks here until the process is killed and the
        // shutdown hook stops the server.
        new CountDownLatch(1).await();
    }
}
