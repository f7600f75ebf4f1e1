package talrito.cricketscore.cricketapp.interfaces;

public interface BaseUrl {


    /**
     * Retrofit rejects a base URL that lacks this trailing slash. The system property
     * "cricket.api" points the app at another server (the stand-in in stubs/).
     */
    String BASE_URL = System.getProperty("cricket.api", "https://apiv2.cricket.com.au/web/");
    String adsAPI = "https://ads-management.example/api/";

}
