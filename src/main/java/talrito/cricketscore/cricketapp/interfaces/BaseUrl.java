package talrito.cricketscore.cricketapp.interfaces;

public interface BaseUrl {


    /**
     * Retrofit rejects a base URL that lacks this trailing slash.
     */
    String BASE_URL = "https://apiv2.cricket.com.au/web/";
    String adsAPI = "https://ads-management.example/api/";

}
