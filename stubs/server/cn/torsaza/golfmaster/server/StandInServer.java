/*
 * Stand-in for the app's server (its real backend can't be had): serves JSON on 127.0.0.1.
 */
package cn.torsaza.golfmaster.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An answer for a request "METHOD /path?query" is looked up as follows:
 * 1. an answer set in {@link #answers} under "METHOD /path" (status and body; tests set these);
 * 2. the file {@code <folder>/METHOD/path}, with ".json" appended unless the path ends with it,
 *    e.g. GET /v10/home/splash -> {@code <folder>/GET/v10/home/splash.json}, status 200;
 * 3. else 404 with an empty body.
 * The query string is not part of the lookup: one path has one answer whatever its parameters
 * (the parameters are recorded, so a test can check them). An answer carries an ETag, and a
 * request whose If-None-Match matches it gets 304 with no body.
 *
 * Every request is recorded in {@link #requests} as a map: "method", "path", "query" (raw, or
 * null), "body" (text, UTF-8) and "headers" (name, lower case -> values).
 * The state is held only in JDK types, so that code loaded by another class loader (a Robolectric
 * sandbox) can share one server.
 *
 * Start: {@code StandInServer <data folder> [port]} (port 0 or none: any free port); it prints its
 * url, to be given to the app as the system property golfmaster.api.url.
 */
public class StandInServer {

    /** "METHOD /path" -> {Integer status, String body} */
    public final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    /** the requests got, oldest first */
    public final List<Map<String, Object>> requests = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** the data folder, or null */
    public final AtomicReference<File> folder = new AtomicReference<>();

    private HttpServer server;

    public StandInServer(File folder) {
        this.folder.set(folder);
    }

    public StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("method", method);
        request.put("path", path);
        request.put("query", exchange.getRequestURI().getRawQuery());
        request.put("body", new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        Map<String, List<String>> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), new ArrayList<>(header.getValue()));
        }
        request.put("headers", headers);
        requests.add(request);

        int status = 404;
        byte[] body = new byte[0];
        Object[] answer = answers.get(method + " " + path);
        if (answer != null) {
            status = (Integer) answer[0];
            body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
        } else {
            File file = fileOf(method, path);
            if (file != null && file.isFile()) {
                status = 200;
                body = Files.readAllBytes(file.toPath());
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        if (status == 200) {
            String eTag = "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"";
            exchange.getResponseHeaders().set("ETag", eTag);
            if (eTag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                status = 304;
                body = new byte[0];
            }
        }
        // 0: an empty body that still is a body (a stream a client can read), but for 304
        exchange.sendResponseHeaders(status, status == 304 ? -1 : body.length == 0 ? 0 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private File fileOf(String method, String path) {
        File dir = folder.get();
        if (dir == null || path.contains("..")) return null;
        return new File(dir, method + (path.endsWith(".json") ? path : path + ".json"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StandInServer <data folder> [port]");
            System.exit(2);
        }
        StandInServer server = new StandInServer(new File(args[0])).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.url());
    }
}
