// Stand-in for the caller-info service's batch of stat events read for one send.
package com.calldorado.stats;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class StatEventBatch extends ArrayList<StatEvent> {
    public enum Status { STATUS_SUCCESS, STATUS_FAIL }

    public Status status;

    /** The events as a form-encoded JSON array of {event, timestamp, ad_unit, version}. */
    public String getEventsString() {
        JSONArray array = new JSONArray();
        try {
            for (StatEvent e : this) {
                array.put(new JSONObject().put("event", e.event).put("timestamp", e.timestamp)
                        .put("ad_unit", e.adUnit).put("version", e.version));
            }
            return URLEncoder.encode(array.toString(), "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean containsEvent(String event) {
        for (StatEvent e : this) {
            if (event.equals(e.event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder ids = new StringBuilder("[");
        for (StatEvent e : this) {
            ids.append(ids.length() > 1 ? "," : "").append(e.id);
        }
        return ids.append(']').toString();
    }
}
