// Stand-in for Firebase Instance ID's result (the library needs Google Play services and its servers, not here).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
