/*
 * Holds the ad configuration response as a tree of plain objects that Gson fills from JSON. A
 * status flag and a message wrap a Data object, whose publishers node has one child per ad network
 * (AdMob, MoPub, Facebook, IronSource), and each network child holds one object per ad format.
 * Every format object has the same two fields: an id string read from the JSON key "id" and an int
 * read from "show_time". Nothing is computed; every getter returns its field as deserialized, so
 * an absent JSON key leaves an object field null and an int field 0, and the public fields can
 * also be read or overwritten directly.
 */
package talrito.cricketscore.cricketapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Root of the response. Callers reach an ad unit through a chain such as
 * getData().getPublishers().getAdmob().getAdmob_banner(), and each step is null if its JSON node
 * was missing, so a chain needs a null check at every level.
 */
public class AdsModel {

    public Data data;
    public String message;
    /**
     * Primitive, so it reads false both when the JSON says false and when the key is absent.
     */
    public boolean status;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }


    /**
     * Declared static, so it can be created without an AdsModel instance, unlike the classes
     * nested inside it, which are all inner classes without the static modifier.
     */
    public static class Data {

        /**
         * Read from "publisher_id"; an absent key gives 0, which cannot be told apart from a real
         * id of 0.
         */
        public int publisher_id;
        public String publisher_name;
        /**
         * Field and type share the name publishers; the value comes from the JSON key
         * "publishers".
         */
        public publishers publishers;

        public int getPublisher_id() {
            return publisher_id;
        }

        public String getPublisher_name() {
            return publisher_name;
        }

        public publishers getPublishers() {
            return publishers;
        }

        /**
         * One field per network. The admob and mopub keys are named by annotation, while facebook
         * and ironsource rely on their field names as JSON keys, so renaming either of those two
         * fields changes which key is read.
         */
        public class publishers {

            @SerializedName("admob")
            public Admob admob;
            @SerializedName("mopub")
            public Mopub mopub;
            public Facebook facebook;
            public Ironsource ironsource;

            public Admob getAdmob() {
                return admob;
            }

            public Facebook getFacebook() {
                return facebook;
            }

            public Ironsource getIronsource() {
                return ironsource;
            }

            public Mopub getMopub() {
                return mopub;
            }


            /**
             * AdMob formats keyed banner, interstitial, native, open and native_small. The Java
             * field names differ from these keys, so the annotations, not the field names, decide
             * what is read.
             */
            public class Admob {

                @SerializedName("banner")
                public Admob_Banner banner;
                @SerializedName("interstitial")
                public Admob_Interstitial admob_interstitial;
                @SerializedName("native")
                public Admob_Native admob_native;
                @SerializedName("open")
                public Admob_OpenAd admob_open;
                @SerializedName("native_small")
                public Admob_SmallNative admob_smallnative;

                public Admob_Banner getAdmob_banner() {
                    return banner;
                }

                public Admob_Interstitial getAdmob_interstitial() {
                    return admob_interstitial;
                }

                public Admob_Native getAdmob_native() {
                    return admob_native;
                }

                public Admob_OpenAd getAdmob_open() {
                    return admob_open;
                }

                public Admob_SmallNative getAdmob_smallnative() {
                    return admob_smallnative;
                }

                /**
                 * Pairs the AdMob banner unit id with the integer from "show_time"; the other
                 * format classes below follow the same two-field pattern.
                 */
                public class Admob_Banner {

                    /**
                     * A missing "id" key leaves this null, not an empty string.
                     */
                    @SerializedName("id")
                    public String admob_banner_id;
                    /**
                     * An absent "show_time" key reads as 0.
                     */
                    @SerializedName("show_time")
                    public int admob_banner_show_time;

                    public String getAdmob_banner_id() {
                        return admob_banner_id;
                    }

                    public int getAdmob_banner_show_time() {
                        return admob_banner_show_time;
                    }
                }

                /**
                 * Filled from the "interstitial" key of the AdMob node.
                 */
                public class Admob_Interstitial {

                    @SerializedName("id")
                    public String admob_interstitial_id;
                    @SerializedName("show_time")
                    public int admob_interstitial_show_time;

                    public String getAdmob_interstitial_id() {
                        return admob_interstitial_id;
                    }

                    public int getAdmob_interstitial_show_time() {
                        return admob_interstitial_show_time;
                    }
                }

                /**
                 * Filled from the "native" key of the AdMob node.
                 */
                public class Admob_Native {

                    @SerializedName("id")
                    public String admob_Native_id;
                    @SerializedName("show_time")
                    public int admob_Native_show_time;

                    public String getAdmob_Native_id() {
                        return admob_Native_id;
                    }

                    public int getAdmob_Native_show_time() {
                        return admob_Native_show_time;
                    }
                }

                /**
                 * Filled from the "open" key of the AdMob node; no other network in this model has
                 * an entry for that key.
                 */
                public class Admob_OpenAd {

                    @SerializedName("id")
                    public String admob_OpenAd_id;
                    @SerializedName("show_time")
                    public int admob_OpenAd_show_time;

                    public String getAdmob_OpenAd_id() {
                        return admob_OpenAd_id;
                    }

                    public int getAdmob_OpenAd_show_time() {
                        return admob_OpenAd_show_time;
                    }
                }

                /**
                 * Filled from the "native_small" key of the AdMob node.
                 */
                public class Admob_SmallNative {

                    @SerializedName("id")
                    public String admob_smallNative_id;
                    @SerializedName("show_time")
                    public int admob_smallNative_show_time;

                    public String getAdmob_smallNative_id() {
                        return admob_smallNative_id;
                    }

                    public int getAdmob_smallNative_show_time() {
                        return admob_smallNative_show_time;
                    }
                }
            }

            /**
             * MoPub formats keyed banner, interstitial, native_small, native and unit. The
             * "native_small" key lands in the field typed Mopub_Leaderboard, so code looking for
             * the MoPub small native reads getMopub_leaderboard.
             */
            public class Mopub {

                @SerializedName("banner")
                public Mopub_Banner mopub_banner;
                @SerializedName("interstitial")
                public Mopub_Interstitial mopub_interstitial;
                @SerializedName("native_small")
                public Mopub_Leaderboard mopub_leaderboard;
                @SerializedName("native")
                public Mopub_Native mopub_native;
                /**
                 * The "unit" key exists only for MoPub in this model.
                 */
                @SerializedName("unit")
                public Mopub_Unit mopub_unit;

                public Mopub_Banner getMopub_banner() {
                    return mopub_banner;
                }

                public Mopub_Interstitial getMopub_interstitial() {
                    return mopub_interstitial;
                }

                public Mopub_Leaderboard getMopub_leaderboard() {
                    return mopub_leaderboard;
                }

                public Mopub_Native getMopub_native() {
                    return mopub_native;
                }

                public Mopub_Unit getMopub_unit() {
                    return mopub_unit;
                }

                public class Mopub_Banner {

                    @SerializedName("id")
                    public String mopub_banner_id;
                    @SerializedName("show_time")
                    public int mopub_banner_show_time;

                    public String getMopub_banner_id() {
                        return mopub_banner_id;
                    }

                    public int getMopub_banner_show_time() {
                        return mopub_banner_show_time;
                    }
                }

                public class Mopub_Interstitial {

                    @SerializedName("id")
                    public String mopub_interstitial_id;
                    @SerializedName("show_time")
                    public int mopub_interstitial_show_time;

                    public String getMopub_interstitial_id() {
                        return mopub_interstitial_id;
                    }

                    public int getMopub_interstitial_show_time() {
                        return mopub_interstitial_show_time;
                    }
                }

                /**
                 * Holds the id and show_time of the MoPub "native_small" node.
                 */
                public class Mopub_Leaderboard {

                    @SerializedName("id")
                    public String mopub_Leaderboard_id;
                    @SerializedName("show_time")
                    public int mopub_Leaderboard_show_time;

                    public String getMopub_Leaderboard_id() {
                        return mopub_Leaderboard_id;
                    }

                    public int getMopub_Leaderboard_show_time() {
                        return mopub_Leaderboard_show_time;
                    }
                }

                /**
                 * Its fields carry OpenAd in their names but hold the id and show_time of the
                 * MoPub "native" node; getMopub_native_id and getMopub_native_show_time return
                 * them.
                 */
                public class Mopub_Native {

                    @SerializedName("id")
                    public String mopub_OpenAd_id;
                    @SerializedName("show_time")
                    public int mopub_OpenAd_show_time;

                    public String getMopub_native_id() {
                        return mopub_OpenAd_id;
                    }

                    public int getMopub_native_show_time() {
                        return mopub_OpenAd_show_time;
                    }
                }

                /**
                 * Read from the MoPub node's "unit" key, with the same id and show_time pair as
                 * the format classes.
                 */
                public class Mopub_Unit {

                    @SerializedName("id")
                    public String mopub_Mopub_Unit_id;
                    @SerializedName("show_time")
                    public int mopub_Mopub_Unit_show_time;

                    public String getMopub_Mopub_Unit_id() {
                        return mopub_Mopub_Unit_id;
                    }

                    public int getMopub_Mopub_Unit_show_time() {
                        return mopub_Mopub_Unit_show_time;
                    }
                }

            }

            /**
             * Facebook formats keyed banner, interstitial, native and native_small; unlike AdMob
             * it has no "open" entry.
             */
            public class Facebook {

                @SerializedName("banner")
                public Facebook_Banner facebook_banner;
                @SerializedName("interstitial")
                public Facebook_Interstitial facebook_interstitial;
                @SerializedName("native")
                public Facebook_Native facebook_native;
                @SerializedName("native_small")
                public Facebook_SmallNative facebook_smallnative;

                public Facebook_Banner getFacebook_banner() {
                    return facebook_banner;
                }

                public Facebook_Interstitial getFacebook_interstitial() {
                    return facebook_interstitial;
                }

                public Facebook_Native getFacebook_native() {
                    return facebook_native;
                }

                public Facebook_SmallNative getFacebook_smallnative() {
                    return facebook_smallnative;
                }

                /**
                 * Filled from the "banner" key of the Facebook node.
                 */
                public class Facebook_Banner {

                    @SerializedName("id")
                    public String facebook_banner_id;
                    @SerializedName("show_time")
                    public int facebook_banner_show_time;

                    public String getFacebook_banner_id() {
                        return facebook_banner_id;
                    }

                    public int getFacebook_banner_show_time() {
                        return facebook_banner_show_time;
                    }
                }

                public class Facebook_Interstitial {

                    @SerializedName("id")
                    public String facebook_interstitial_id;
                    @SerializedName("show_time")
                    public int facebook_interstitial_show_time;

                    public String getFacebook_interstitial_id() {
                        return facebook_interstitial_id;
                    }

                    public int getFacebook_interstitial_show_time() {
                        return facebook_interstitial_show_time;
                    }
                }

                /**
                 * Filled from the "native" key of the Facebook node.
                 */
                public class Facebook_Native {

                    @SerializedName("id")
                    public String facebook_native_id;
                    @SerializedName("show_time")
                    public int facebook_native_show_time;

                    public String getFacebook_native_id() {
                        return facebook_native_id;
                    }

                    public int getFacebook_native_show_time() {
                        return facebook_native_show_time;
                    }
                }

                /**
                 * Filled from the "native_small" key of the Facebook node.
                 */
                public class Facebook_SmallNative {

                    @SerializedName("id")
                    public String facebook_smallNative_id;
                    @SerializedName("show_time")
                    public int facebook_smallNative_show_time;

                    public String getFacebook_smallNative_id() {
                        return facebook_smallNative_id;
                    }

                    public int getFacebook_smallNative_show_time() {
                        return facebook_smallNative_show_time;
                    }
                }

            }

            /**
             * Only banner and interstitial are mapped for IronSource; Gson by default skips any
             * other keys under "ironsource", so they are never stored.
             */
            public class Ironsource {

                @SerializedName("banner")
                public Ironsource_Banner ironsource_banner;
                @SerializedName("interstitial")
                public Ironsource_Interstitial ironsource_interstitial;

                public Ironsource_Banner getIronsource_banner() {
                    return ironsource_banner;
                }

                public Ironsource_Interstitial getIronsource_interstitial() {
                    return ironsource_interstitial;
                }


                /**
                 * Filled from the "banner" key of the IronSource node.
                 */
                public class Ironsource_Banner {

                    @SerializedName("id")
                    public String ironsource_banner_id;
                    @SerializedName("show_time")
                    public int ironsource_banner_show_time;

                    public String getIronsource_banner_id() {
                        return ironsource_banner_id;
                    }

                    public int getIronsource_banner_show_time() {
                        return ironsource_banner_show_time;
                    }
                }

                /**
                 * Filled from the "interstitial" key of the IronSource node.
                 */
                public class Ironsource_Interstitial {

                    @SerializedName("id")
                    public String ironsource_interstitial_id;
                    @SerializedName("show_time")
                    public int ironsource_interstitial_show_time;

                    public String getIronsource_interstitial_id() {
                        return ironsource_interstitial_id;
                    }

                    public int getIronsource_interstitial_show_time() {
                        return ironsource_interstitial_show_time;
                    }
                }

            }
        }
    }
}
