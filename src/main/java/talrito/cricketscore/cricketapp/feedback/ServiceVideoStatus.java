/*
 * Declares a form-encoded POST to "feedback", resolved against the caller's Retrofit base URL;
 * each parameter is sent as the named form field, and the reply is parsed into ModelFeedback.
 */
package talrito.cricketscore.cricketapp.feedback;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ServiceVideoStatus {
    @POST("feedback")
    @FormUrlEncoded
    Call<ModelFeedback> sendfeedback(@Field("app_name") String app_name,
                                     @Field("package_name") String package_name,
                                     @Field("title") String title,
                                     @Field("description") String description,
                                     @Field("device_name") String device_name,
                                     @Field("android_version") String android_version,
                                     @Field("version") String version);
}
