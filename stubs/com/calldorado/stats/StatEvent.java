// Stand-in for the caller-info service's stat event row.
package com.calldorado.stats;

public class StatEvent {
    public long id = -1;
    public final String event;
    public final long timestamp;
    public final String adUnit;
    public final String version;

    public StatEvent(String event, long timestamp, String adUnit, String version) {
        this.event = event;
        this.timestamp = timestamp;
        this.adUnit = adUnit;
        this.version = version;
    }

    public StatEvent(long id, String event, long timestamp, String adUnit, String version) {
        this(event, timestamp, adUnit, version);
        this.id = id;
    }
}
