package talrito.cricketscore.cricketapp.admodels;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import talrito.cricketscore.cricketapp.model.AdsModel;

/**
 * The ad-config API. The system property "ads.api" points it elsewhere (a stand-in server).
 */
public interface APIInterFace {
    String BASE_URL = System.getProperty("ads.api", "https://ads.example/api/");

    @GET("ads")
    Call<AdsModel> getads(@Query("code") int code);
}
