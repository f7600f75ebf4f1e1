/*
 * Builds the flat key/value list of targeting parameters for ad requests and stores the data
 * behind it in one shared preferences file. buildParams adds the app and SDK version codes, then
 * pairs from name-list rules that match the contact name, the phone number and each stored SMS
 * entry. It then adds the phone itself, a no-network flag, the call duration and either the
 * current or the historic targeting params. Each cached value has its own lock. Getters load from
 * preferences lazily while the cache is null, and setters update the cache and commit the new JSON
 * at once. matchRules picks stored rules by type and matches their terms, which may use leading or
 * trailing '*' wildcards.
 */
package com.calldorado.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.ad.mopub.Logger;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.HistoricData;
import com.calldorado.ad.data_models.NameListsData;
import com.calldorado.ad.data_models.TargetingData;
import com.calldorado.ad.data_models.TargetingRule;
import com.calldorado.ad.data_models.UserTargetingData;
import com.calldorado.configs.ConfigValues;
import com.calldorado.configs.ConfigsAdState;

import support.configs.helpers.util.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Targeting {

    /**
     * This byte table is read only by decode, and buildParams passes ENCODED_SEED & 7 as one of
     * decode's arguments.
     */
    public static final byte[] ENCODED_DATA = {27, -32, -92, -54, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62,
            -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
    public static final int ENCODED_SEED = 9;

    public static final String TAG = Targeting.class.getSimpleName();

    /**
     * Each cached value has its own lock object, so readers and writers of different values do not
     * block one another.
     */
    public final Object nameListsLock = new Object();

    public NameListsData nameLists = null;
    public final Object currentLock = new Object();
    public TargetingData current = null;
    public final Object historicLock = new Object();
    public HistoricData historic = null;
    public final Object singleTargetLock = new Object();
    /**
     * Boxed so that null can mean not yet read from preferences; buildParams loads it lazily.
     */
    public Boolean singleTargetAvailable;

    public final Object userLock = new Object();
    public UserTargetingData userTargeting = null;

    /**
     * Guards the per-key user entries and the targeting phone numbers in preferences.
     */
    public final Object listLock = new Object();
    public Context context = null;
    /**
     * buildParams clears and refills this one list, so a list returned earlier changes on the next
     * call.
     */
    public List<String> params = new ArrayList<>();
    /**
     * phone holds the form normalized by setPhone; name is lowercased only when rules are matched.
     */
    public String phone = null;
    public String name = null;

    public final Object smsLock = new Object();

    public Targeting(Context context) {
        this.context = context;
    }

    /**
     * Builds the list of key/value targeting parameters used in ad requests.
     *
     * @return the parameter list
     */
    public final List<String> buildParams() {
        // Every call returns the same list instance, so a caller still holding an earlier result
        // sees it cleared and refilled.
        params.clear();

        // Stays 0 if the package lookup throws NameNotFoundException, and client_ver is still
        // sent.
        int version = 0;

        try {
            PackageManager packageManager = this.context.getPackageManager();
            String packageName;
            try {
                byte startSeed = ENCODED_DATA[38];
                byte lengthSeed = (byte) (startSeed + 1);
                // The class and method names come from decode. The no-arg method is invoked on the
                // context, and its String result is the package whose versionCode is read.
                packageName = (String) Class.forName(decode(startSeed, lengthSeed, (byte) -lengthSeed))
                        .getMethod(decode((byte) (ENCODED_SEED & 7), ENCODED_DATA[38], (byte) -ENCODED_DATA[4]), (Class<?>[]) null)
                        .invoke(this.context, (Object[]) null);
            } catch (Throwable e) {
                // The cause is rethrown unchecked. A NameNotFoundException is still caught below,
                // but any other failure propagates out of buildParams.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }
            version = packageManager.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String value = Integer.toString(version);
        params.add("client_ver");
        params.add(value);

        int cdoVersionNumber = 0;

        // A three-part SDK version is packed as major*1000 + minor*100 + patch, so "4.2.5" gives
        // 4205. Any other number of parts leaves 0, and a non-numeric part throws
        // NumberFormatException.
        String[] cdoVersion = CalldoradoApplication.getInstance(context).getSdkVersion().split("\\.");
        if (cdoVersion != null && cdoVersion.length == 3) {
            cdoVersionNumber = (1000 * Integer.parseInt(cdoVersion[0]))
                    + (100 * Integer.parseInt(cdoVersion[1]))
                    + (Integer.parseInt(cdoVersion[2]));
        }
        value = Integer.toString(cdoVersionNumber);
        params.add("cdo_ver");
        params.add(value);


        List<TargetingRule> matches = null;

        String nameLower = null;
        if (this.name != null) {
            nameLower = this.name.toLowerCase();
        }

        String normalizedPhone = this.phone;

        if (nameLower != null) {
            // Each matching rule adds its key and then its value, and rules with a null key or
            // value are skipped.
            matches = matchRules(nameLower, "name");
            if (!matches.isEmpty()) {
                for (TargetingRule rule : matches) {
                    String key = rule.key;
                    String valueTemp = rule.value;
                    if (key != null && valueTemp != null) {
                        params.add(key);
                        params.add(valueTemp);
                    }
                }
            }
        }

        if (normalizedPhone != null) {

           matches = matchRules(normalizedPhone, "phone");

            if (!matches.isEmpty()) {
                for (TargetingRule rule : matches) {
                    String key = rule.key;
                    String valueTemp = rule.value;
                    if (key != null && valueTemp != null) {
                        params.add(key);
                        params.add(valueTemp);
                    }
                }
            }
        }


        ArrayList<String> smsEntries = new ArrayList<String>();



        // Read under smsLock, the same lock that setLocalSmsList writes under. Array elements are
        // taken through toString, so a non-string element is matched as its JSON text. A list that
        // fails to parse yields no entries.
        synchronized(smsLock) {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE);
            String sharedPString = "";
            try {
                sharedPString = sharedPreferences.getString("local_sms_list", "");
                if (!sharedPString.isEmpty()) {
                    JSONArray jsonArray = new JSONArray(sharedPString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        smsEntries.add(jsonArray.get(i).toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Every entry is matched separately, so an sms rule that matches several entries adds its
        // pair once for each of them.
        for (String smsTemp : smsEntries) {

            matches = matchRules(smsTemp, "sms");

            if (!matches.isEmpty()) {
                for (TargetingRule rule : matches) {
                    String key = rule.key;
                    String valueTemp = rule.value;
                    if (key != null && valueTemp != null) {
                        params.add(key);
                        params.add(valueTemp);
                    }
                }
            }
        }

        // When a phone is set, the normalized number is sent as ph_no in addition to any phone
        // rule matches.
        if (this.phone != null) {
            params.add("ph_no");
            params.add(this.phone);
        }

        // Runs only while the stored ad state says there is no network. It reports nonetwork=true
        // for this request. If the device is connected now, it clears the flag on a fresh
        // getAdState result and saves it, so the next build leaves the flag out.
        if (SettingsHelper.getAdState(context).noNetwork) {
            params.add("nonetwork");
            params.add("true");

            NetworkInfo.State networkState = null;
            ConnectivityManager cm = null;
            NetworkInfo activeNetwork = null;

            if (context != null) {
                cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            }

            if (cm != null) {
                activeNetwork = cm.getActiveNetworkInfo();
            }

            if (activeNetwork != null) {
                networkState = activeNetwork.getState();
            }

            if (networkState != null && networkState.equals(NetworkInfo.State.CONNECTED)) {

                ConfigsAdState configsAdState = SettingsHelper.getAdState(context);
                configsAdState.noNetwork = false;
                ConfigValues.save("noNetwork", configsAdState.noNetwork, true, configsAdState.preferences);
            }
        }


        CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(context);
        long callLength = calldoradoApplication.getCallData().getCallLength();

        Logger.debug(TAG, "call Lenght = " + callLength);

        if (callLength != 0) {
            // Divided by 60 with truncation, so 150 gives 2. A nonzero length under 60 still adds
            // duration 0.
            int length = (int) (callLength / 60);
            value = Integer.toString(length);
            params.add("duration");
            params.add(value);
        }

        // Loaded from preferences only while the cache is null, with false as the default.
        synchronized (singleTargetLock) {
            if (singleTargetAvailable == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE);
                singleTargetAvailable = sharedPreferences.getBoolean("singleTargetAvailable", false);
            }
        }
        // True appends the current targeting params and false appends the historic ones; the two
        // are never added together. Nothing is appended if the chosen data is null.
        if (singleTargetAvailable) {
            if (getCurrent() != null)
                params.addAll(getCurrent().params);
        } else {
            if (getHistoric() != null)
                params.addAll(getHistoric().params);
        }

        Logger.debug("TARGET", params.toString());

        return params;
    }

    public final List<TargetingRule> matchRules(String matchstring, String type) {

        // Only rules whose type equals the requested type, ignoring case, are tried. With no
        // stored name lists the result is empty.
        List<TargetingRule> rules = new ArrayList<>();
        NameListsData nameLists = getNameLists();
        if (nameLists != null)
            for (TargetingRule rule : nameLists.rules) {
                if (rule != null && rule.type != null && rule.type.equalsIgnoreCase(type))
                    rules.add(rule);
            }

        List<TargetingRule> matchRules = new ArrayList<>();
        String matchStringVar = matchstring;

        // Phone and sms text lose spaces, dots, slashes, dashes and parentheses, as in setPhone,
        // so a formatted number matches a plain term. An SMS text loses these characters as well.
        // Names are compared as given.
        if (type.equalsIgnoreCase("phone") || type.equalsIgnoreCase("sms")) {
            matchStringVar = matchStringVar.trim().replace(" ", "");
            matchStringVar = matchStringVar.replace(".", "");
            matchStringVar = matchStringVar.replace("/", "");
            matchStringVar = matchStringVar.replace("-", "");
            matchStringVar = matchStringVar.replace("(", "");
            matchStringVar = matchStringVar.replace(")", "");
        }

        for (TargetingRule rule : rules) {

            boolean matched = false;
            // A rule matches if any one of its terms matches, and it is added to the result only
            // once.
            for (String term : rule.terms) {
                String target = term.toLowerCase();

                // "*x*" means contains, "*x" means ends with and "x*" means starts with, while a
                // plain term must be equal ignoring case. Every '*' is removed, including inner
                // ones. For example, "*555" matches "0123555", and a term that is only "*" becomes
                // empty and matches any input.
                if (target.startsWith("*")) {

                    if (target.endsWith("*")) {

                        String tmpValue = target.replace("*", "");

                        if (matchStringVar.toLowerCase().contains(tmpValue)) {
                            matched = true;
                        }
                    } else {

                        String tmpValue = target.replace("*", "");

                        if (matchStringVar.toLowerCase().endsWith(tmpValue)) {
                            matched = true;
                        }
                    }

                } else if (target.endsWith("*")) {

                    String tmpValue = target.replace("*", "");

                    if (matchStringVar.toLowerCase().startsWith(tmpValue)) {
                        matched = true;
                    }
                } else {
                    if (matchStringVar.equalsIgnoreCase(target)) {
                        matched = true;
                    }
                }
            }

            if (matched) {
                matchRules.add(rule);
            }
        }

        return matchRules;
    }

    /**
     * Sets the targeting phone number with spaces and punctuation removed.
     *
     * @param phone the phone number, may be null
     */
    public final void setPhone(String phone) {
        if (phone != null) {
            // buildParams relies on this form both for rule matching and for the ph_no value. The
            // text is trimmed before the characters are removed.
            this.phone = phone.trim().replace(" ", "");
            this.phone = this.phone.replace(".", "");
            this.phone = this.phone.replace("/", "");
            this.phone = this.phone.replace("-", "");
            this.phone = this.phone.replace("(", "");
            this.phone = this.phone.replace(")", "");
        } else {
            this.phone = phone;
        }
    }

    /**
     * Returns the user targeting stored under the given key.
     *
     * @return the stored entry, or null if none could be read
     */
    public final UserTargetingData getEntry(String type) {
        synchronized (listLock) {


            // Returns null for a missing key, for an empty stored string (which saveEntry(null)
            // writes), or for JSON that fails to parse.
            SharedPreferences sharedPreferences = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE);
            String sharedPString = "";
            try {
                sharedPString = sharedPreferences.getString(type, "");
                if (!sharedPString.isEmpty()) {
                    return UserTargetingData.fromJson(new JSONObject(sharedPString));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final void saveEntry(UserTargetingData entry, String type) {
        synchronized (listLock) {

            SharedPreferences.Editor editor = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit();

            if (entry != null) {

                // For "allInOne" the entry is merged with a fresh empty object, which replaces
                // whatever was stored. Any other key is merged into the stored entry from
                // getEntry, which may be null. getEntry takes listLock again, which Java's
                // reentrant monitors allow.
                if (type.equals("allInOne")) {
                    UserTargetingData tmpData = new UserTargetingData();
                    tmpData = UserTargetingData.merge(entry, tmpData);
                    editor.putString(type, String.valueOf(UserTargetingData.toJson(tmpData)));

                } else {
                    UserTargetingData tmpData = getEntry(type);
                    tmpData = UserTargetingData.merge(entry, tmpData);
                    editor.putString(type, String.valueOf(UserTargetingData.toJson(tmpData)));
                }
            } else {
                // A null entry clears the key to "", which getEntry then reads as null.
                editor.putString(type, "");
            }

            // commit writes synchronously while the lock is still held, so a later getEntry sees
            // the new value.
            editor.commit();
        }
    }

    public final void setUserTargeting(UserTargetingData userTargeting) {
        synchronized (userLock) {
            // The cache is set before the preferences are written; a null value is stored as an
            // empty string.
            this.userTargeting = userTargeting;

            Logger.debug("Targeting", "Set Usertargeting: " + UserTargetingData.toJson(userTargeting));

            SharedPreferences.Editor editor = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit();

            if (this.userTargeting != null) {
                editor.putString("userTargeting", String.valueOf(UserTargetingData.toJson(userTargeting)));
            } else {
                editor.putString("userTargeting", "");
            }

            editor.commit();
        }
    }

    /** Keeps the JSON array of phone numbers the host app gave for targeting. */
    public final void setTargetingPhoneNumbers(String numbersJson) {
        synchronized (listLock) {
            // A null argument is stored as an empty string.
            context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit()
                    .putString("targeting_phone_numbers", numbersJson != null ? numbersJson : "").commit();
        }
    }

    public final void setLocalSmsList(String smsListJson) {
        synchronized (smsLock) {
            SharedPreferences.Editor editor = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit();

            // The string is stored as given, with no check. buildParams parses it later and
            // ignores all of it if it is not a JSON array.
            if (smsListJson != null) {
                editor.putString("local_sms_list", smsListJson);
            } else {
                editor.putString("local_sms_list", "");
            }

            editor.commit();
        }
    }

    /**
     * (Re)sets the targetingdata.
     */
    public final void setCurrent(TargetingData current) {
        synchronized (currentLock) {
            // A later getCurrent returns this cached value without reading preferences. Storing
            // null writes "", so the next getCurrent finds nothing to load and returns null.
            this.current = current;

            SharedPreferences.Editor editor = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit();

            if (this.current != null) {
                editor.putString("targetingCurrent", String.valueOf(TargetingData.toJson(current)));
            } else {
                editor.putString("targetingCurrent", "");
            }

            editor.commit();
        }
    }

    public final void setHistoric(HistoricData historic) {
        synchronized (historicLock) {
            // Works the same way as setCurrent, under the "TargetingHistoric" key.
            this.historic = historic;

            SharedPreferences.Editor editor = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit();

            if (this.historic != null) {
                editor.putString("TargetingHistoric", String.valueOf(HistoricData.toJson(historic)));
            } else {
                editor.putString("TargetingHistoric", "");
            }

            editor.commit();
        }
    }

    /**
     * Merges the given name lists with the stored ones and saves the result.
     */
    public final void setNameLists(NameListsData nameLists) {
        synchronized (nameListsLock) {
            NameListsData tmpData = new NameListsData();

            // getNameLists takes the same reentrant lock and may load the stored lists first.
            NameListsData currentNameLists = getNameLists();

            // When lists are already stored, rules are merged by name, ignoring case. A stored
            // rule with an incoming namesake is replaced by that namesake if it has terms and is
            // dropped if it has none. Stored rules with no namesake are kept, and new incoming
            // names are appended if they have terms. For example, stored A,B merged with incoming
            // A(no terms),C gives B,C.
            if (currentNameLists != null) {
                boolean match = false;
                for (TargetingRule rule : currentNameLists.rules) {
                    match = false;
                    for (TargetingRule rule2 : nameLists.rules) {
                        if (rule2.name.equalsIgnoreCase(rule.name)) {
                            match = true;
                            if (rule2.terms.size() > 0)
                                tmpData.rules.add(rule2);
                        }
                    }
                    if (!match) {
                        tmpData.rules.add(rule);
                    }
                }


                match = false;
                for (TargetingRule rule : nameLists.rules) {
                    match = false;
                    for (TargetingRule rule2 : tmpData.rules) {
                        if (rule.name.equalsIgnoreCase(rule2.name)) {
                            match = true;
                        }
                    }
                    if (!match) {
                        if (rule.terms.size() > 0) {
                            tmpData.rules.add(rule);
                        }
                    }
                }
                nameLists = tmpData;
            }

            // When nothing is stored, the incoming lists are kept as they are, rules without terms
            // included. An empty or null result clears the cache and stores "".
            if (nameLists != null && nameLists.rules.size() != 0) {
                this.nameLists = nameLists;
            } else {
                this.nameLists = null;
            }

            SharedPreferences.Editor editor = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit();

            if (this.nameLists != null) {
                editor.putString("targetingNameLists", String.valueOf(NameListsData.toJson(this.nameLists)));
            } else {
                editor.putString("targetingNameLists", "");
            }

            editor.commit();
        }
    }

    /**
     * @param available whether single targeting is available; null is stored as false
     */
    public final void setSingleTargetAvailable(Boolean available) {
        synchronized (singleTargetLock) {
            // A null value leaves the cache null, so buildParams reloads the stored false on its
            // next call.
            singleTargetAvailable = available;

            SharedPreferences.Editor editor = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit();

            if (singleTargetAvailable != null) {
                editor.putBoolean("singleTargetAvailable", singleTargetAvailable);
            } else {
                editor.putBoolean("singleTargetAvailable", false);
            }

            editor.commit();
        }
    }

    /**
     * Gets Targetingdata from sharedpreferences.
     *
     * @return the current targeting data, or null
     */
    public final TargetingData getCurrent() {
        synchronized (currentLock) {
            // Loads only while the cache is null, so an empty or unparseable stored value is read
            // again on every call.
            if (current == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE);
                String sharedPString = "";
                try {
                    sharedPString = sharedPreferences.getString("targetingCurrent", "");
                    if (!sharedPString.isEmpty()) {
                        current = TargetingData.fromJson(new JSONObject(sharedPString));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    current = null;
                }
            }
        }
        return current;
    }

    public final HistoricData getHistoric() {
        synchronized (historicLock) {
            // Lazy load that works the same way as getCurrent, under the "TargetingHistoric" key.
            if (historic == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE);
                String sharedPString = "";
                try {
                    sharedPString = sharedPreferences.getString("TargetingHistoric", "");
                    if (!sharedPString.isEmpty()) {
                        historic = HistoricData.fromJson(new JSONObject(sharedPString));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    historic = null;
                }
            }
        }
        return historic;
    }

    /**
     * Gets NameLists from sharedpreferences.
     *
     * @return the stored name lists, or null
     */
    public final NameListsData getNameLists() {
        synchronized (nameListsLock) {

            // Lazy load that works the same way as getCurrent. setNameLists relies on it to get
            // the stored rules before merging.
            if (nameLists == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE);
                String sharedPString = "";
                try {
                    sharedPString = sharedPreferences.getString("targetingNameLists", "");
                    if (!sharedPString.isEmpty()) {
                        nameLists = NameListsData.fromJson(new JSONObject(sharedPString));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    nameLists = null;
                }
            }
        }
        return nameLists;
    }

    // Decodes an obfuscated string from ENCODED_DATA
    public static String decode(byte startSeed, short lengthSeed, byte offsetSeed) {
        // The first output byte is startSeed*6+97. Each later byte subtracts the next table entry
        // and 8, and entries are read from data[offsetSeed+5] onward. The length is
        // lengthSeed*9+14, so lengthSeed 1 gives 23 bytes.
        int current = startSeed * 6 + 97;
        int length = lengthSeed * 9 + 14;
        byte[] data = ENCODED_DATA;
        int index = offsetSeed + 4;
        byte[] out = new byte[length];
        int pos;
        if (data == null) {
            current = length + -index - 8;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            index++;
            out[pos] = (byte) current;
            if (next == length) {
                // This String constructor sets each char to the byte's unsigned value, with no
                // charset decoding.
                return new String(out, 0);
            }
            byte delta = data[index];
            pos = next;
            current = current + -delta - 8;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows any Throwable without a checked-exception declaration, as in TriggerSender.
        throw (T) thrown;
    }

}
