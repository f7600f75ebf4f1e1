/*
 * Builds once and then reuses a Retrofit client for the feedback API. The base URL comes from the
 * "feedback.api" system property, or a built-in default when the property is absent. Every request
 * sent through its OkHttp client passes an interceptor that rebuilds the request with the same
 * URL, method and body and adds Authorization and content-type headers. Replies are converted with
 * Gson, and callers create service interfaces such as ServiceVideoStatus on the returned instance.
 */
package talrito.cricketscore.cricketapp.feedback;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ClientVideoStatus {

    public static final String BASE_URL_Feedback = System.getProperty("feedback.api", "https://feedback.example/api/");
    /**
     * Null until the first getClientfeedback call builds it; later calls return this same object,
     * so the interceptor and timeouts are fixed at that first build.
     */
    public static Retrofit retrofitfeedback = null;

    public static Retrofit getClientfeedback() {
        if (retrofitfeedback == null) {
            Retrofit.Builder builder =
                    new Retrofit.Builder()
                            .baseUrl(BASE_URL_Feedback);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(chain -> {
                // rebuild the request with the same url, method, body and tags plus the extra headers
                Request request = chain.request();
                HttpUrl url = request.url();
                String method = request.method();
                RequestBody body = request.body();
                // newBuilder() below copies the tags, so the rebuilt request carries the same entries.
                Headers.Builder headers = request.headers().newBuilder();
                // Headers.Builder.add appends rather than replaces, so a header of the same name
                // already on the request is kept alongside this one.
                headers.add("Authorization", "YOUR_AUTHORIZATION_KEY");
                headers.add("content-type", "application/json");
                if (url == null) {
                    throw new IllegalStateException("url == null");
                }
                Request newrequest = request.newBuilder().url(url).method(method, body).headers(headers.build()).build();
                return chain.proceed(newrequest);
            });
            // Both timeouts receive the same 100-second value.
            clientBuilder.connectTimeout(100L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(100L, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();
            // The client and the Gson converter are attached here, so the cached instance carries
            // both from its first use.
            retrofitfeedback = builder.client(client).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofitfeedback;
    }

}
