// Stand-in for the stats server, which can't be had: takes the form-encoded stat batches and keeps them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** POST /stats/ with package=..&count=..&events=<JSON array>: each batch's events are kept in received. */
public class StatsHandler implements HttpHandler {
    public static final List<JsonArray> received = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        JsonArray events = null;
        for (String pair : body.toString("UTF-8").split("&")) {
            if (pair.startsWith("events=")) {
                try {
                    events = JsonParser.parseString(URLDecoder.decode(pair.substring(7), "UTF-8")).getAsJsonArray();
                } catch (RuntimeException e) {
                    events = null;
                }
            }
        }
        if (events == null) {
            exchange.sendResponseHeaders(400, -1);
        } else {
            received.add(events);
            exchange.sendResponseHeaders(200, -1);
        }
        exchange.close();
    }
}
