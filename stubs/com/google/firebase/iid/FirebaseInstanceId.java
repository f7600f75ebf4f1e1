// Stand-in for Firebase Instance ID (the library needs Google Play services and its servers, not here): issues this
// process's instance id and a random push token.
package com.google.firebase.iid;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String id = random(8);
    private String token;

    private static String random(int bytes) {
        byte[] data = new byte[bytes];
        new SecureRandom().nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The current token; the first call issues one. */
    public synchronized String getToken() {
        if (token == null) {
            token = id + ":" + random(32);
        }
        return token;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String t = getToken();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return t;
            }
        });
    }
}
