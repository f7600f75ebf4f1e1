// Part of the cricket API stand-in (see StandInServer): answers /web/views/* from stubs/data/.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * views/fixtures from fixtures.json (an array of fixtures, PascalCase names), views/comments from
 * comments.json (an array of innings with fixtureId, inningNumber and overs of balls), views/scorecard
 * from scorecards.json (an array of {fixture:{id,...}, players:[...]}).
 */
class CricketHandler implements StandInServer.JsonHandler {

    private final File dataDir;

    CricketHandler(File dataDir) {
        this.dataDir = dataDir;
    }

    @Override
    public JsonElement answer(HttpExchange exchange) throws IOException {
        Map<String, String> q = StandInServer.query(exchange);
        switch (exchange.getRequestURI().getPath()) {
            case "/web/views/fixtures":
                return fixtures(StandInServer.intParam(q, "CompletedFixturesCount", Integer.MAX_VALUE),
                        StandInServer.intParam(q, "InProgressFixturesCount", Integer.MAX_VALUE),
                        StandInServer.intParam(q, "UpcomingFixturesCount", Integer.MAX_VALUE));
            case "/web/views/comments":
                return comments(StandInServer.intParam(q, "FixtureId", -1), StandInServer.intParam(q, "InningNumber", -1),
                        StandInServer.intParam(q, "OverLimit", Integer.MAX_VALUE),
                        StandInServer.intParam(q, "lastOverNumber", Integer.MAX_VALUE), q.get("CommentType"));
            case "/web/views/scorecard":
                return scorecard(StandInServer.intParam(q, "FixtureId", -1));
            default:
                return null;
        }
    }

    /** Splits the fixtures by GameStatusId: Completed (latest first), Prematch (soonest first), else in progress. */
    private JsonElement fixtures(int completedCount, int inProgressCount, int upcomingCount) throws IOException {
        List<JsonObject> completed = new ArrayList<>(), inProgress = new ArrayList<>(), upcoming = new ArrayList<>();
        for (JsonElement e : array("fixtures.json")) {
            JsonObject fixture = e.getAsJsonObject();
            String status = fixture.get("GameStatusId").getAsString();
            (status.equals("Completed") ? completed : status.equals("Prematch") ? upcoming : inProgress).add(fixture);
        }
        Comparator<JsonObject> byStart = Comparator.comparing(f -> f.get("StartDateTime").getAsString());
        completed.sort(byStart.reversed());
        upcoming.sort(byStart);
        JsonObject answer = new JsonObject();
        answer.add("CompletedFixtures", firstOf(completed, completedCount));
        answer.add("InProgressFixtures", firstOf(inProgress, inProgressCount));
        answer.add("UpcomingFixtures", firstOf(upcoming, upcomingCount));
        return answer;
    }

    /**
     * The innings with its totals and each over's totals worked out from the balls; then the overs
     * below lastOverNumber, newest first, kept to the balls with a comment of the asked type, cut to
     * overLimit. nextPage is the last over sent when more overs remain below it.
     */
    private JsonElement comments(int fixtureId, int inningNumber, int overLimit, int lastOverNumber, String type)
            throws IOException {
        JsonObject inning = null;
        for (JsonElement e : array("comments.json")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("fixtureId").getAsInt() == fixtureId && o.get("inningNumber").getAsInt() == inningNumber) {
                inning = o.deepCopy();
            }
        }
        if (inning == null) {
            return null;
        }
        List<JsonObject> overs = new ArrayList<>();
        for (JsonElement e : inning.remove("overs").getAsJsonArray()) {
            overs.add(e.getAsJsonObject());
        }
        overs.sort(Comparator.comparingInt(o -> o.get("overNumber").getAsInt()));
        int runs = 0, wickets = 0, balls = 0;
        for (JsonObject over : overs) {
            int overRuns = 0, overWickets = 0;
            for (JsonElement b : over.getAsJsonArray("balls")) {
                JsonObject ball = b.getAsJsonObject();
                overRuns += ball.get("runs").getAsInt();
                overWickets += ball.has("isWicket") && ball.get("isWicket").getAsBoolean() ? 1 : 0;
            }
            runs += overRuns;
            wickets += overWickets;
            balls = (over.get("overNumber").getAsInt() - 1) * 6 + over.getAsJsonArray("balls").size();
            over.addProperty("totalRuns", overRuns);
            over.addProperty("runsConceded", overRuns);
            over.addProperty("wickets", overWickets);
            over.addProperty("totalInningRuns", runs);
            over.addProperty("totalInningWickets", wickets);
            over.addProperty("runrate", Math.round(runs * 600f / balls) / 100f);
        }
        inning.addProperty("runsScored", runs);
        inning.addProperty("numberOfWicketsFallen", wickets);
        inning.addProperty("oversBowled", balls / 6 + "." + balls % 6);
        inning.addProperty("currentRunRate", balls == 0 ? 0 : Math.round(runs * 600f / balls) / 100f);

        JsonArray sent = new JsonArray();
        boolean more = false;
        for (int i = overs.size() - 1; i >= 0; i--) {
            JsonObject over = overs.get(i);
            if (over.get("overNumber").getAsInt() >= lastOverNumber) {
                continue;
            }
            JsonArray kept = new JsonArray();
            for (JsonElement b : over.getAsJsonArray("balls")) {
                if (type == null || type.isEmpty() || hasCommentType(b.getAsJsonObject(), type)) {
                    kept.add(b);
                }
            }
            if (kept.size() == 0) {
                continue;
            }
            if (sent.size() == overLimit) {
                more = true;
                break;
            }
            over.add("balls", kept);
            sent.add(over);
        }
        inning.add("overs", sent);
        JsonObject answer = new JsonObject();
        answer.add("inning", inning);
        answer.addProperty("nextPage", more ? sent.get(sent.size() - 1).getAsJsonObject().get("overNumber").getAsString() : null);
        return answer;
    }

    private static boolean hasCommentType(JsonObject ball, String type) {
        for (JsonElement c : ball.getAsJsonArray("comments")) {
            if (type.equalsIgnoreCase(c.getAsJsonObject().get("commentTypeId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private JsonElement scorecard(int fixtureId) throws IOException {
        for (JsonElement e : array("scorecards.json")) {
            if (e.getAsJsonObject().getAsJsonObject("fixture").get("id").getAsInt() == fixtureId) {
                return e;
            }
        }
        return null;
    }

    private JsonArray array(String name) throws IOException {
        JsonElement data = StandInServer.read(dataDir, name);
        return data == null ? new JsonArray() : data.getAsJsonArray();
    }

    private static JsonArray firstOf(List<JsonObject> list, int count) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size() && i < count; i++) {
            out.add(list.get(i));
        }
        return out;
    }
}
