// Stand-in for the cricket API and the ad-config API, which can't be had here: a plain HTTP server on
// 127.0.0.1 that computes its answers from the data files in stubs/data/.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves /web/views/{fixtures,comments,scorecard} (CricketHandler) and /api/ads (AdsHandler).
 * Start it with start(port) (port 0 = any free port); url("web") and url("api") give the base
 * addresses. The data directory is the system property "standin.data", else stubs/data.
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 8089;

    private final HttpServer server;
    public final File dataDir;

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/web/", new CricketHandler(dataDir));
        server.createContext("/api/ads", new AdsHandler(dataDir));
        server.start();
    }

    public static StandInServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("standin.data", "stubs/data")));
    }

    public static StandInServer start(int port, File dataDir) throws IOException {
        return new StandInServer(port, dataDir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base address of one root, e.g. url("web") = "http://127.0.0.1:PORT/web/". */
    public String url(String root) {
        return "http://127.0.0.1:" + port() + "/" + root + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts on the port given (default 8089) and runs until the process is stopped. */
    public static void main(String[] args) throws IOException, InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("cricket.api=" + s.url("web") + " ads.api=" + s.url("api") + " data=" + s.dataDir);
        Thread.currentThread().join();
    }

    // Helpers shared by the handlers.

    /** Reads a data file; null when it does not exist. */
    public static JsonElement read(File dataDir, String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return params;
    }

    public static int intParam(Map<String, String> params, String name, int otherwise) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    /** Sends a JSON answer, or an empty 404 when body is null. */
    public static void send(HttpExchange exchange, JsonElement body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Wraps a handler body so a bad request answers 400 instead of closing the connection. */
    public interface JsonHandler extends HttpHandler {
        JsonElement answer(HttpExchange exchange) throws IOException;

        @Override
        default void handle(HttpExchange exchange) throws IOException {
            JsonElement body;
            try {
                body = answer(exchange);
            } catch (RuntimeException e) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
            send(exchange, body);
        }
    }
}
