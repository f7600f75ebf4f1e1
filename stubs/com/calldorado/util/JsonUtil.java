// Stand-in for the caller-info service's reply parser: the server reply JSON into the reply item objects.
package com.calldorado.util;

import android.content.Context;

import app.ad.mopub.Campaign;
import app.ad.mopub.ScreenPriority;

import com.calldorado.ad.data_models.HistoricData;
import com.calldorado.ad.data_models.NameListsData;
import com.calldorado.ad.data_models.TargetingData;
import com.calldorado.configs.ServerConfig;
import com.calldorado.data.ServerAddresses;
import com.calldorado.search.Search;
import com.calldorado.search.data_models.Item;
import com.calldorado.search.data_models.Phone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class JsonUtil {
    /**
     * Reads the items of a reply {"config": {...}, "search": {...}, "nameLists": {...}, "targeting": {...},
     * "historic": {...}, "serverAddresses": [...], "screenPriority": {...}, "campaign": {...}, "commands": [...]}
     * in that order; an absent key gives no item, a null reply none at all.
     */
    public static ArrayList parseReply(Context context, JSONObject reply) throws JSONException {
        ArrayList<Object> items = new ArrayList<>();
        if (reply == null) {
            return items;
        }
        if (reply.has("config")) {
            items.add(ServerConfig.fromJson(context, reply.getJSONObject("config")));
        }
        if (reply.has("search")) {
            items.add(parseSearch(reply.getJSONObject("search")));
        }
        if (reply.has("nameLists")) {
            items.add(NameListsData.fromJson(reply.getJSONObject("nameLists")));
        }
        if (reply.has("targeting")) {
            items.add(TargetingData.fromJson(reply.getJSONObject("targeting")));
        }
        if (reply.has("historic")) {
            items.add(HistoricData.fromJson(reply.getJSONObject("historic")));
        }
        if (reply.has("serverAddresses")) {
            ServerAddresses addresses = new ServerAddresses();
            addresses.hosts = strings(reply.getJSONArray("serverAddresses"));
            items.add(addresses);
        }
        if (reply.has("screenPriority")) {
            items.add(ScreenPriority.fromJson(reply.getJSONObject("screenPriority")));
        }
        if (reply.has("campaign")) {
            items.add(Campaign.fromJson(reply.getJSONObject("campaign")));
        }
        if (reply.has("commands")) {
            items.addAll(strings(reply.getJSONArray("commands")));
        }
        return items;
    }

    /** {"ret": 0, "statusCode": 0, "number": "...", "scrape": false, "items": [{"name", "type", "phones": [...]}]} */
    private static Search parseSearch(JSONObject o) throws JSONException {
        Search search = new Search();
        search.returnValue = o.optInt("ret", 0);
        search.statusCode = o.optInt("statusCode", 0);
        search.phoneNumber = o.optString("number", null);
        search.scrape = o.optBoolean("scrape");
        JSONArray items = o.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject io = items.getJSONObject(i);
            Item item = new Item();
            item.name = io.optString("name", null);
            item.type = io.optString("type", null);
            item.phones = new ArrayList<>();
            for (String number : strings(io.optJSONArray("phones"))) {
                Phone phone = new Phone();
                phone.number = number;
                item.phones.add(phone);
            }
            search.items.add(item);
        }
        return search;
    }

    private static ArrayList<String> strings(JSONArray a) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.getString(i));
        }
        return list;
    }
}
