// Stand-in for the feedback API, which can't be had here: keeps each posted feedback as one JSON line in a file.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.stream.Collectors;

/**
 * POST /api/feedback with the form fields of ServiceVideoStatus.sendfeedback: appends the fields as
 * one JSON line to the file (system property "standin.feedback", else feedback.jsonl in the temp
 * directory) and answers {"status":true,"message":...} in ModelFeedback's shape.
 */
class FeedbackHandler implements StandInServer.JsonHandler {

    public final File file;

    FeedbackHandler() {
        this.file = new File(System.getProperty("standin.feedback",
                new File(System.getProperty("java.io.tmpdir"), "feedback.jsonl").getPath()));
    }

    @Override
    public JsonElement answer(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            throw new IllegalArgumentException("POST only");
        }
        JsonObject feedback = new JsonObject();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))) {
            String form = in.lines().collect(Collectors.joining());
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                feedback.addProperty(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        synchronized (this) {
            Files.write(file.toPath(), (feedback + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", "Feedback received");
        return answer;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }
}
