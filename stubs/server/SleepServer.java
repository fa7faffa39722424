/*
 * Answers the three form endpoints from memory with the JDK HttpServer on loopback. The public
 * keys and records maps can be seeded and read directly by tests. A login key is a random UUID
 * reused for each source:account. Record timestamps come from one counter started at the current
 * time, so they are unique and increasing.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the sleep server, which can't be had here: the JDK's HttpServer on loopback, all
 * in memory. Run: java stubs/server/SleepServer.java [port] (8480, the app's production address).
 * Each call is a form POST answered with JSON:
 * /login account, source: {"key"}; /records key, record...: {"timestamps"};
 * /delete key, timestamp: {"success"}.
 */
public class SleepServer {
    // source:account -> key; key -> timestamp -> record
    public final Map<String, String> keys = new ConcurrentHashMap<>();
    public final Map<String, Map<Long, String>> records = new ConcurrentHashMap<>();

    private final AtomicLong mClock = new AtomicLong(System.currentTimeMillis());
    private final HttpServer mServer;

    public SleepServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> form = new ConcurrentHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                form.computeIfAbsent(pair.substring(0, index), k -> new ArrayList<>())
                        .add(URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8));
            }
        }
        String key = form.getOrDefault("key", List.of("")).get(0);
        String answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/login":
                String user = form.get("source").get(0) + ":" + form.get("account").get(0);
                answer = "{\"key\":\"" + keys.computeIfAbsent(user, k -> UUID.randomUUID().toString()) + "\"}";
                break;
            case "/records":
                StringJoiner timestamps = new StringJoiner(",", "{\"timestamps\":[", "]}");
                Map<Long, String> held = records.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
                for (String record : form.getOrDefault("record", List.of())) {
                    long timestamp = mClock.incrementAndGet();
                    held.put(timestamp, record);
                    timestamps.add(String.valueOf(timestamp));
                }
                answer = timestamps.toString();
                break;
            case "/delete":
                answer = "{\"success\":" + (records.getOrDefault(key, new ConcurrentHashMap<>()).remove(Long.parseLong(form.get("timestamp").get(0))) != null) + "}";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        new SleepServer(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
    }
}
