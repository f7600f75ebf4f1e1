package talrito.cricketscore.cricketapp.model;

import java.util.ArrayList;

/**
 * Gson target for views/scorecard.
 */
public class Scorecard {

    public Fixture fixture;

    public Fixture getFixture() {
        return fixture;
    }

    public static class Fixture {
        public String resultText;
        public ArrayList<Innings> innings;

        public String getResultText() {
            return resultText;
        }

        public ArrayList<Innings> getInnings() {
            return innings;
        }

        public static class Innings {
        }
    }
}
