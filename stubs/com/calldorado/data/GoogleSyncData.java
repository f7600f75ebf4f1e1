// Stand-in for the caller-info service's sync data reply item (kept as its JSON text).
package com.calldorado.data;

public class GoogleSyncData {
    public String json;
}
