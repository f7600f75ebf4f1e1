// Stand-in for the caller-info service's sync account.
package com.calldorado.data;

public class SyncAccount {
    public final String id;

    public SyncAccount(String id) {
        this.id = id;
    }
}
