// Stand-in for the caller-info service's search result.
package com.calldorado.search;

import android.content.Intent;
import android.content.Context;

import com.calldorado.receivers.chain.ChainIntentHandler;
import com.calldorado.search.contact.ContactApi;
import com.calldorado.search.data_models.Contact;
import com.calldorado.search.data_models.Item;
import com.calldorado.search.data_models.Phone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Search implements Serializable {
    private static Search instance;

    public Integer statusCode = 0;
    public List<Item> items = new ArrayList<>();
    public boolean fromContact;
    public Integer returnValue = 0;
    public String phoneNumber;
    public boolean scrape;

    /** The current search. */
    public static synchronized Search getInstance() {
        if (instance == null) {
            instance = new Search();
        }
        return instance;
    }

    /** A search result made from the device contact of this number, or null when it is no contact. */
    public static Search createFromContact(Context context, String normalized, String raw, boolean manual) {
        Contact contact = ContactApi.getInstance().getContact(context, normalized);
        if (contact == null) {
            return null;
        }
        Search search = new Search();
        search.fromContact = true;
        Item item = new Item();
        item.name = contact.name;
        item.type = "contact";
        Phone phone = new Phone();
        phone.number = raw;
        item.phones = new ArrayList<>();
        item.phones.add(phone);
        search.items.add(item);
        return search;
    }

    public static boolean hasItems(Search search) {
        return search != null && search.items != null && !search.items.isEmpty();
    }

    /** Wakes the threads that wait for the search to finish. */
    public static void notifySearchReady(Context context) {
        synchronized (ChainIntentHandler.lock) {
            ChainIntentHandler.lock.notifyAll();
        }
    }

    /** Unknown when no item carries a name. */
    public boolean isUnknownCaller() {
        return getDisplayName(null) == null;
    }

    public String getDisplayName(Context context) {
        if (items != null) {
            for (Item item : items) {
                if (item.name != null && !item.name.isEmpty()) {
                    return item.name;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Search{statusCode=" + statusCode + ", fromContact=" + fromContact + ", items=" + items + '}';
    }

    /** Sets the number the search was for; a null number leaves the one it has. */
    public static void assignNumber(String number, Search search) {
        if (number != null) {
            search.phoneNumber = number;
        }
    }

    /** Tells this app's receivers that the search result is ready. */
    public static void broadcastReady(Context context) {
        context.sendBroadcast(new Intent("com.calldorado.android.intent.SEARCH_READY").setPackage(context.getPackageName()));
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** The items that came from the device's contacts. */
    public List<Item> getContacts() {
        List<Item> contacts = new ArrayList<>();
        if (fromContact) {
            contacts.addAll(items);
        }
        return contacts;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public List<Item> getItems() {
        return items;
    }

    public boolean needsScraping() {
        return scrape;
    }
}
