// Stand-in for the caller-info service's call-screen settings: ten switches, kept as a JSON array.
package com.calldorado.ui.settings.data_models;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;

public class Setting implements Serializable {
    public boolean dismissedCalls;
    public boolean dismissedCallsContacts;
    public boolean missedCalls;
    public boolean missedCallsContacts;
    public boolean completedCalls;
    public boolean completedCallsContacts;
    public boolean unknownCalls;
    public boolean yourLocation;
    public boolean tutorials;
    public boolean showReminder;

    public Setting(boolean dismissedCalls, boolean dismissedCallsContacts, boolean missedCalls, boolean missedCallsContacts,
                   boolean completedCalls, boolean completedCallsContacts, boolean unknownCalls, boolean yourLocation,
                   boolean tutorials, boolean showReminder) {
        this.dismissedCalls = dismissedCalls;
        this.dismissedCallsContacts = dismissedCallsContacts;
        this.missedCalls = missedCalls;
        this.missedCallsContacts = missedCallsContacts;
        this.completedCalls = completedCalls;
        this.completedCallsContacts = completedCallsContacts;
        this.unknownCalls = unknownCalls;
        this.yourLocation = yourLocation;
        this.tutorials = tutorials;
        this.showReminder = showReminder;
    }

    public boolean isCompletedCallsContacts() {
        return completedCallsContacts;
    }

    private boolean[] values() {
        return new boolean[]{dismissedCalls, dismissedCallsContacts, missedCalls, missedCallsContacts, completedCalls,
                completedCallsContacts, unknownCalls, yourLocation, tutorials, showReminder};
    }

    /** The ten switches in constructor order. */
    public static Setting fromJson(JSONArray a) throws JSONException {
        return new Setting(a.getBoolean(0), a.getBoolean(1), a.getBoolean(2), a.getBoolean(3), a.getBoolean(4),
                a.getBoolean(5), a.getBoolean(6), a.getBoolean(7), a.getBoolean(8), a.getBoolean(9));
    }

    public static JSONArray toJson(Setting setting) {
        JSONArray a = new JSONArray();
        for (boolean b : setting.values()) {
            a.put(b);
        }
        return a;
    }

    @Override
    public String toString() {
        return toJson(this).toString();
    }
}
