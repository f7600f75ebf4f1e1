/*
 * Holds the fixtures feed parsed by Gson, split into completed, in-progress and upcoming lists of
 * Datas. Datas and its nested Team, Venue, Competition and Innings map the JSON keys through
 * SerializedName. They also implement Parcelable, so a list of fixtures can travel as an intent
 * extra and be rebuilt on the other side, as the details screen does. Each Parcel constructor
 * reads fields in exactly the order its writeToParcel writes them, and the two must change
 * together.
 */
package talrito.cricketscore.cricketapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for views/fixtures: the fixtures split into completed, in-progress and upcoming.
 */
public class MatchesModel {

    /**
     * Each list is null when the JSON lacks that key, since Gson leaves absent fields at their
     * defaults.
     */
    @SerializedName("CompletedFixtures")
    public ArrayList<Datas> completedFixtures;
    @SerializedName("InProgressFixtures")
    public ArrayList<Datas> inProgressFixtures;
    @SerializedName("UpcomingFixtures")
    public ArrayList<Datas> upcomingFixtures;

    public ArrayList<Datas> getCompletedFixtures() {
        return completedFixtures;
    }

    public ArrayList<Datas> getInProgressFixtures() {
        return inProgressFixtures;
    }

    public ArrayList<Datas> getUpcomingFixtures() {
        return upcomingFixtures;
    }

    /**
     * One fixture. GameStatusId is "Prematch", "InPlay" or "Completed"; StartDateTime reads like
     * "2022-11-02T10:00:00Z".
     */
    public static class Datas implements Parcelable {

        /**
         * Parcelled first and read first.
         */
        @SerializedName("Id")
        public int id;
        @SerializedName("Name")
        public String name;
        @SerializedName("GameType")
        public String gameType;
        @SerializedName("GameStatusId")
        public String gameStatusId;
        /**
         * Kept as the raw string; nothing in this class parses it.
         */
        @SerializedName("StartDateTime")
        public String startDateTime;
        @SerializedName("ResultText")
        public String resultText;
        @SerializedName("Competition")
        public Competition competition;
        @SerializedName("HomeTeam")
        public Team homeTeam;
        @SerializedName("AwayTeam")
        public Team awayTeam;
        @SerializedName("Venue")
        public Venue venue;
        @SerializedName("Innings")
        public ArrayList<Innings> innings;

        /**
         * No-argument constructor for plain creation, separate from the Parcel constructor below.
         */
        public Datas() {
        }

        /**
         * Reads in the order writeToParcel wrote: id, five strings, four nested parcelables, then
         * the innings list. Swapping any two reads, or adding a field to only one side, shifts
         * every later value.
         */
        protected Datas(Parcel in) {
            id = in.readInt();
            name = in.readString();
            gameType = in.readString();
            gameStatusId = in.readString();
            startDateTime = in.readString();
            resultText = in.readString();
            // Each nested object is read with its own class loader so its CREATOR can be found. A
            // null written by writeParcelable comes back as null.
            competition = in.readParcelable(Competition.class.getClassLoader());
            homeTeam = in.readParcelable(Team.class.getClassLoader());
            awayTeam = in.readParcelable(Team.class.getClassLoader());
            venue = in.readParcelable(Venue.class.getClassLoader());
            // Reads the list written by writeTypedList, using Innings.CREATOR for each element. A
            // null list is written as -1 and read back as null.
            innings = in.createTypedArrayList(Innings.CREATOR);
        }

        /**
         * Must mirror the Parcel constructor field for field; flags are passed on to the nested
         * objects.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(gameType);
            dest.writeString(gameStatusId);
            dest.writeString(startDateTime);
            dest.writeString(resultText);
            dest.writeParcelable(competition, flags);
            dest.writeParcelable(homeTeam, flags);
            dest.writeParcelable(awayTeam, flags);
            dest.writeParcelable(venue, flags);
            // Written last, after the four nested objects, so the constructor reads it last with
            // Innings.CREATOR.
            dest.writeTypedList(innings);
        }

        @Override
        public int describeContents() {
            // No file descriptors are held, so 0.
            return 0;
        }

        /**
         * Used by getParcelableArrayListExtra and other Parcel readers to rebuild Datas and arrays
         * of them.
         */
        public static final Creator<Datas> CREATOR = new Creator<Datas>() {
            @Override
            public Datas createFromParcel(Parcel in) {
                return new Datas(in);
            }

            @Override
            public Datas[] newArray(int size) {
                return new Datas[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getGameType() {
            return gameType;
        }

        public String getGameStatusId() {
            return gameStatusId;
        }

        public String getStartDateTime() {
            return startDateTime;
        }

        public String getResultText() {
            return resultText;
        }

        public Competition getCompetition() {
            return competition;
        }

        public Team getHomeTeam() {
            return homeTeam;
        }

        public Team getAwayTeam() {
            return awayTeam;
        }

        public Venue getVenue() {
            return venue;
        }

        public ArrayList<Innings> getInnings() {
            return innings;
        }

        /**
         * Home or away side, parcelled as id, name, short name and logo URL in that order.
         */
        public static class Team implements Parcelable {
            @SerializedName("Id")
            public int id;
            @SerializedName("Name")
            public String name;
            @SerializedName("ShortName")
            public String shortName;
            @SerializedName("LogoUrl")
            public String logoUrl;

            /**
             * Mirror of writeToParcel below; both must change together.
             */
            protected Team(Parcel in) {
                id = in.readInt();
                name = in.readString();
                shortName = in.readString();
                logoUrl = in.readString();
            }

            /**
             * One writeInt, then three writeString calls. A new field has to be added here and in
             * the constructor at the same position.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(name);
                dest.writeString(shortName);
                dest.writeString(logoUrl);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Found by readParcelable through the class loader passed in Datas, which is how
             * homeTeam and awayTeam come back.
             */
            public static final Creator<Team> CREATOR = new Creator<Team>() {
                @Override
                public Team createFromParcel(Parcel in) {
                    return new Team(in);
                }

                @Override
                public Team[] newArray(int size) {
                    return new Team[size];
                }
            };

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getShortName() {
                return shortName;
            }

            public String getLogoUrl() {
                return logoUrl;
            }
        }

        /**
         * Parcelled as id, then name.
         */
        public static class Venue implements Parcelable {
            @SerializedName("Id")
            public int id;
            @SerializedName("Name")
            public String name;

            protected Venue(Parcel in) {
                id = in.readInt();
                name = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(name);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Lets readParcelable in Datas rebuild venue.
             */
            public static final Creator<Venue> CREATOR = new Creator<Venue>() {
                @Override
                public Venue createFromParcel(Parcel in) {
                    return new Venue(in);
                }

                @Override
                public Venue[] newArray(int size) {
                    return new Venue[size];
                }
            };

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Parcelled as id, then name, the same layout as Venue.
         */
        public static class Competition implements Parcelable {
            @SerializedName("Id")
            public int id;
            @SerializedName("Name")
            public String name;

            protected Competition(Parcel in) {
                id = in.readInt();
                name = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(name);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Lets readParcelable in Datas rebuild competition.
             */
            public static final Creator<Competition> CREATOR = new Creator<Competition>() {
                @Override
                public Competition createFromParcel(Parcel in) {
                    return new Competition(in);
                }

                @Override
                public Competition[] newArray(int size) {
                    return new Competition[size];
                }
            };

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * OversBowled reads like "19.4" (overs.balls).
         */
        public static class Innings implements Parcelable {
            @SerializedName("Id")
            public int id;
            @SerializedName("InningNumber")
            public int inningNumber;
            @SerializedName("BattingTeamId")
            public int battingTeamId;
            @SerializedName("RunsScored")
            public int runsScored;
            @SerializedName("NumberOfWicketsFallen")
            public int numberOfWicketsFallen;
            /**
             * Kept as the raw string; nothing here splits it into overs and balls.
             */
            @SerializedName("OversBowled")
            public String oversBowled;

            /**
             * Reads five ints, then the overs string, matching writeToParcel.
             */
            protected Innings(Parcel in) {
                id = in.readInt();
                inningNumber = in.readInt();
                battingTeamId = in.readInt();
                runsScored = in.readInt();
                numberOfWicketsFallen = in.readInt();
                oversBowled = in.readString();
            }

            /**
             * Writes id, inning number, batting team id, runs and wickets as ints, then the overs
             * string last.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeInt(inningNumber);
                dest.writeInt(battingTeamId);
                dest.writeInt(runsScored);
                dest.writeInt(numberOfWicketsFallen);
                dest.writeString(oversBowled);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Lets createTypedArrayList in Datas rebuild each innings of the list.
             */
            public static final Creator<Innings> CREATOR = new Creator<Innings>() {
                @Override
                public Innings createFromParcel(Parcel in) {
                    return new Innings(in);
                }

                @Override
                public Innings[] newArray(int size) {
                    return new Innings[size];
                }
            };

            public int getId() {
                return id;
            }

            public int getInningNumber() {
                return inningNumber;
            }

            public int getBattingTeamId() {
                return battingTeamId;
            }

            public int getRunsScored() {
                return runsScored;
            }

            public int getNumberOfWicketsFallen() {
                return numberOfWicketsFallen;
            }

            public String getOversBowled() {
                return oversBowled;
            }
        }
    }
}
