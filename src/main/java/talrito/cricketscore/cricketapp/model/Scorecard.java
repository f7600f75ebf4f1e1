/*
 * Models a match scorecard as plain public fields. A fixture holds its result text and a list of
 * innings, and each innings lists its batsmen, its bowlers and its fall of wickets. Those entries
 * point to players only through playerId, and the top-level players list supplies the matching
 * names. Every list field starts as an empty list, so an object built without that list can still
 * be iterated without a null check.
 */
package talrito.cricketscore.cricketapp.model;

import java.util.ArrayList;

/**
 * Gson model of views/scorecard: the fixture's innings with their batting, bowling and fall of
 * wickets, and the players they name by id.
 */
public class Scorecard {

    public Fixture fixture;
    /**
     * Each entry carries only an id and a display name. Batsman, bowler and wicket entries give
     * only a playerId, so a caller finds the name by matching that id against this list.
     */
    public ArrayList<Players> players = new ArrayList<>();

    public Fixture getFixture() {
        return fixture;
    }

    public static class Fixture {
        public String resultText;
        public ArrayList<Innings> innings = new ArrayList<>();

        public ArrayList<Innings> getInnings() {
            return innings;
        }

        public String getResultText() {
            return resultText;
        }

        public static class Innings {
            public int inningNumber;
            public int battingTeamId;
            public ArrayList<Batsman> batsmen = new ArrayList<>();
            public ArrayList<Bowlers> bowlers = new ArrayList<>();
            public ArrayList<Wickets> wickets = new ArrayList<>();

            public static class Batsman {
                public int playerId;
                public String dismissalText;
                public int runsScored;
                public int ballsFaced;
                public int foursScored;
                public int sixesScored;
                public float strikeRate;
            }

            public static class Bowlers {
                public int playerId;
                public int oversBowled;
                public int ballsBowled;
                public int maidensBowled;
                public int runsConceded;
                public int wicketsTaken;
                public float economy;
            }

            public static class Wickets {
                public int playerId;
                public int runs;
                public int order;
                public String overBallDisplay;
            }
        }
    }

    public static class Players {
        public int id;
        public String displayName;
    }
}
