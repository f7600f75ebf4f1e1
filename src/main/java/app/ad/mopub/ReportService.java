/*
 * Retrofit service that POSTs a CustomReportingList body to /v1 and expects a JSONObject reply.
 */
package app.ad.mopub;

import com.calldorado.network.db.CustomReportingList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportService {
    @POST("/v1")
    Call<JSONObject> sendReport(@Body CustomReportingList customReportingList);
}
