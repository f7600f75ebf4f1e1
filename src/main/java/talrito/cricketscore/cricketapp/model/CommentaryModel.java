/*
 * Holds the commentary response as a tree that Gson fills field by field: one innings, its list of
 * overs, each over's list of balls and each ball's list of comments. Every field is public and has
 * a getter that returns it unchanged, so any list a getter hands out is the very instance stored
 * in the model. A key missing from the JSON leaves the Java default of 0, false or null, so any
 * list may be null rather than empty.
 */
package talrito.cricketscore.cricketapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Top-level object built from the response; both of its fields stay null when their keys are
 * absent.
 */
public class CommentaryModel {

    /**
     * The JSON key is the singular "inning" while the field is plural, because Gson matches on the
     * annotation string and not on the field name. Renaming the field keeps the mapping, but
     * editing the string breaks it.
     */
    @SerializedName("inning")
    public Innings innings;

    /**
     * Kept as the raw string from the response; nothing in this class parses it or follows it.
     */
    @SerializedName("nextPage")
    public String nextPage;

    public Innings getInnings() {
        return innings;
    }

    /**
     * Static, so Gson can create it without an enclosing CommentaryModel; holds the totals for one
     * innings and the overs bowled in it.
     */
    public static class Innings {

        /**
         * Team ids arrive as plain ints, so an absent key leaves 0, which cannot be told apart
         * from a real id of 0.
         */
        @SerializedName("battingTeamId")
        public int battingTeamId;

        @SerializedName("bowlingTeamId")
        public int bowlingTeamId;

        @SerializedName("byesRuns")
        public int byesRuns;

        /**
         * Stored as a float, so the run rate is held only to float precision.
         */
        @SerializedName("currentRunRate")
        public float currentRunRate;

        @SerializedName("day")
        public int day;

        /**
         * Held as a String, unlike the numeric counts around it, so it reads null rather than 0
         * when the key is missing or null.
         */
        @SerializedName("duckworthLewisOvers")
        public String duckworthLewisOvers;

        @SerializedName("fixtureId")
        public int fixtureId;

        @SerializedName("id")
        public int id;

        @SerializedName("inningNumber")
        public int inningNumber;

        /**
         * All three flags default to false when absent, so a missing key reads the same as an
         * explicit false.
         */
        @SerializedName("isDeclared")
        public boolean isDeclared;

        @SerializedName("isFollowOn")
        public boolean isFollowOn;

        @SerializedName("isForfeited")
        public boolean isForfeited;

        @SerializedName("legByesRuns")
        public int legByesRuns;

        @SerializedName("noBalls")
        public int noBalls;

        @SerializedName("numberOfWicketsFallen")
        public int numberOfWicketsFallen;

        @SerializedName("overnightRuns")
        public int overnightRuns;

        @SerializedName("overnightWickets")
        public int overnightWickets;

        /**
         * Null, not empty, when the key is missing; getOvers returns this same list, so changes
         * made through it alter the model.
         */
        @SerializedName("overs")
        public ArrayList<Overs> overs;

        /**
         * A String among numeric fields, so a caller that needs a number must parse it itself.
         */
        @SerializedName("oversBowled")
        public String oversBowled;

        @SerializedName("penalties")
        public int penalties;

        @SerializedName("runsScored")
        public int runsScored;

        @SerializedName("totalExtras")
        public int totalExtras;

        @SerializedName("wideBalls")
        public int wideBalls;

        public int getBattingTeamId() {
            return battingTeamId;
        }

        public int getBowlingTeamId() {
            return bowlingTeamId;
        }

        public int getByesRuns() {
            return byesRuns;
        }

        public float getCurrentRunRate() {
            return currentRunRate;
        }

        public int getDay() {
            return day;
        }

        public String getDuckworthLewisOvers() {
            return duckworthLewisOvers;
        }

        public int getFixtureId() {
            return fixtureId;
        }

        public int getId() {
            return id;
        }

        public int getInningNumber() {
            return inningNumber;
        }

        public boolean isDeclared() {
            return isDeclared;
        }

        public boolean isFollowOn() {
            return isFollowOn;
        }

        public boolean isForfeited() {
            return isForfeited;
        }

        public int getLegByesRuns() {
            return legByesRuns;
        }

        public int getNoBalls() {
            return noBalls;
        }

        public int getNumberOfWicketsFallen() {
            return numberOfWicketsFallen;
        }

        public int getOvernightRuns() {
            return overnightRuns;
        }

        public int getOvernightWickets() {
            return overnightWickets;
        }

        public ArrayList<Overs> getOvers() {
            return overs;
        }

        public String getOversBowled() {
            return oversBowled;
        }

        public int getPenalties() {
            return penalties;
        }

        public int getRunsScored() {
            return runsScored;
        }

        public int getTotalExtras() {
            return totalExtras;
        }

        public int getWideBalls() {
            return wideBalls;
        }

        /**
         * One over as the feed sends it: its list of balls plus numeric figures copied straight
         * from the JSON, with no totals computed here.
         */
        public static class Overs {

            /**
             * May be null when the over has no balls key, so check it before iterating.
             */
            @SerializedName("balls")
            public ArrayList<Balls> balls;

            @SerializedName("id")
            public int id;

            @SerializedName("overNumber")
            public int overNumber;

            @SerializedName("runrate")
            public float runrate;

            @SerializedName("runsConceded")
            public int runsConceded;

            @SerializedName("runsExtras")
            public int runsExtras;

            /**
             * Per-over figures and innings totals sit side by side, and nothing in this class
             * checks them against the balls list.
             */
            @SerializedName("totalInningRuns")
            public int totalInningRuns;

            @SerializedName("totalInningWickets")
            public int totalInningWickets;

            @SerializedName("totalRuns")
            public int totalRuns;

            @SerializedName("wickets")
            public int wickets;

            public ArrayList<Balls> getBalls() {
                return balls;
            }

            public int getId() {
                return id;
            }

            public int getOverNumber() {
                return overNumber;
            }

            public float getRunrate() {
                return runrate;
            }

            public int getRunsConceded() {
                return runsConceded;
            }

            public int getRunsExtras() {
                return runsExtras;
            }

            public int getTotalInningRuns() {
                return totalInningRuns;
            }

            public int getTotalInningWickets() {
                return totalInningWickets;
            }

            public int getTotalRuns() {
                return totalRuns;
            }

            public int getWickets() {
                return wickets;
            }

            /**
             * One delivery; players are referred to by numeric id only, and this model does no
             * lookup on them.
             */
            public static class Balls {

                /**
                 * Left as text, because no date parsing happens during deserialization.
                 */
                @SerializedName("ballDateTime")
                public String ballDateTime;

                @SerializedName("ballNumber")
                public int ballNumber;

                @SerializedName("battingHandId")
                public String battingHandId;

                @SerializedName("battingPlayerId")
                public int battingPlayerId;

                @SerializedName("bowlerPlayerId")
                public int bowlerPlayerId;

                /**
                 * A ball may carry several comment entries or none; the list is null when the key
                 * is absent.
                 */
                @SerializedName("comments")
                public ArrayList<Comments> comments;

                @SerializedName("extras")
                public int extras;

                @SerializedName("fieldingPosition")
                public String fieldingPosition;

                /**
                 * The getter isWicket() shares this field's name, which compiles because Java
                 * keeps fields and methods apart, and Gson maps by the annotated field.
                 */
                @SerializedName("isWicket")
                public boolean isWicket;

                @SerializedName("nonStrikeBattingPlayerId")
                public int nonStrikeBattingPlayerId;

                /**
                 * runs, runsConceded and runsScored are three separate keys, each copied as it
                 * arrives; no relation among them is enforced.
                 */
                @SerializedName("runs")
                public int runs;

                @SerializedName("runsConceded")
                public int runsConceded;

                @SerializedName("runsScored")
                public int runsScored;

                /**
                 * Angle and magnitude are ints, so a fractional JSON value such as 12.5 makes Gson
                 * throw instead of rounding it.
                 */
                @SerializedName("shotAngle")
                public int shotAngle;

                @SerializedName("shotMagnitude")
                public int shotMagnitude;

                public String getBallDateTime() {
                    return ballDateTime;
                }

                public int getBallNumber() {
                    return ballNumber;
                }

                public String getBattingHandId() {
                    return battingHandId;
                }

                public int getBattingPlayerId() {
                    return battingPlayerId;
                }

                public int getBowlerPlayerId() {
                    return bowlerPlayerId;
                }

                public ArrayList<Comments> getComments() {
                    return comments;
                }

                public int getExtras() {
                    return extras;
                }

                public String getFieldingPosition() {
                    return fieldingPosition;
                }

                public boolean isWicket() {
                    return isWicket;
                }

                public int getNonStrikeBattingPlayerId() {
                    return nonStrikeBattingPlayerId;
                }

                public int getRuns() {
                    return runs;
                }

                public int getRunsConceded() {
                    return runsConceded;
                }

                public int getRunsScored() {
                    return runsScored;
                }

                public int getShotAngle() {
                    return shotAngle;
                }

                public int getShotMagnitude() {
                    return shotMagnitude;
                }

                public class Comments {

                    /**
                     * The type id is a String, so type values are compared as text rather than as
                     * numbers.
                     */
                    @SerializedName("commentTypeId")
                    public String commentTypeId;

                    @SerializedName("message")
                    public String message;

                    /**
                     * Carries its own over number, separate from the overNumber of the enclosing
                     * Overs entry; the two are not cross-checked.
                     */
                    @SerializedName("overNumber")
                    public int overNumber;

                    public String getCommentTypeId() {
                        return commentTypeId;
                    }

                    public String getMessage() {
                        return message;
                    }

                    public int getOverNumber() {
                        return overNumber;
                    }
                }
            }
        }
    }

    /**
     * Returns the raw nextPage string, or null when the response has none.
     */
    public String getNextPage() {
        return nextPage;
    }

}
