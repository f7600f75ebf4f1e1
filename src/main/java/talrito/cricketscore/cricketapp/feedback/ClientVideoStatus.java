package talrito.cricketscore.cricketapp.feedback;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import m.a0;
import m.e0;
import m.g0;
import m.j0;
import m.o0.c_2;
import m.z;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one shared Retrofit instance for the feedback endpoint, with fixed headers added to every
 * request.
 */
public class ClientVideoStatus {

    public static final String BASE_URL_Feedback = "https://feedback.example/api/";
    public static Retrofit retrofitfeedback = null;

    public static Retrofit getClientfeedback() {
        // Built on the first call and reused afterward, so later calls return the same instance.
        if (retrofitfeedback == null) {
            Retrofit.Builder builder =
                    new Retrofit.Builder()
                            .baseUrl(BASE_URL_Feedback);
            e0.a clientBuilder = new e0.a();
            clientBuilder.a(chain -> {
                // rebuild the request with the same url, method, body and tags plus the extra headers
                g0 request = chain.request();
                a0 url = request.b;
                String method = request.c;
                j0 body = request.e;
                LinkedHashMap tags;
                // An empty tag map gets a fresh map; otherwise the tags are copied so the rebuilt
                // request carries the same entries.
                if (request.f_3.isEmpty()) {
                    tags = new LinkedHashMap<>();
                } else {
                    tags = new LinkedHashMap<>(request.f_3);
                }
                z.a headers = request.d.d();
                headers.a("Authorization", "YOUR_AUTHORIZATION_KEY");
                headers.a("content-type", "application/json");
                // Throws rather than build a request without a url.
                if (url == null) {
                    throw new IllegalStateException("url == null");
                }
                g0 newrequest = new g0(url, method, headers.d(), body, c_2.E(tags));
                return chain.a(newrequest);
            });
            // Both fields receive the same 100-second value.
            clientBuilder.s = c_2.d("timeout", 100L, TimeUnit.SECONDS);
            clientBuilder.t_2 = c_2.d("timeout", 100L, TimeUnit.SECONDS);
            e0 client = new e0(clientBuilder);
            retrofitfeedback = builder.client(client).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofitfeedback;
    }

}
