// Part of the ad-config API stand-in (see StandInServer): answers /api/ads?code=N from stubs/data/ads.json.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;

/** ads.json maps each code ("5") to its ad configuration; an unknown code answers 404. */
class AdsHandler implements StandInServer.JsonHandler {

    private final File dataDir;

    AdsHandler(File dataDir) {
        this.dataDir = dataDir;
    }

    @Override
    public JsonElement answer(HttpExchange exchange) throws IOException {
        JsonElement ads = StandInServer.read(dataDir, "ads.json");
        String code = StandInServer.query(exchange).get("code");
        return ads == null || code == null ? null : ((JsonObject) ads).get(code);
    }
}
