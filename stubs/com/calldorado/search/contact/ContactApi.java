// Stand-in for the caller-info service's contact lookup: finds numbers in the device's contacts.
package com.calldorado.search.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.calldorado.search.data_models.Contact;

public class ContactApi {
    private static ContactApi instance;

    /** The contact of the current call, as last looked up or set. */
    public Contact contact;
    public boolean isContact;

    public static synchronized ContactApi getInstance() {
        if (instance == null) {
            instance = new ContactApi();
        }
        return instance;
    }

    /** Looks the number up in the device's contacts; null when it is none of them. */
    public Contact getContact(Context context, String number) {
        Contact found = null;
        if (!TextUtils.isEmpty(number)) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    found = new Contact(cursor.getLong(0), cursor.getString(1));
                }
            } catch (RuntimeException e) {
                // no contacts provider or no READ_CONTACTS permission: no contact
            }
        }
        setContact(found, found != null, "getContact");
        return found;
    }

    public boolean isContact() {
        return isContact;
    }

    public void setContact(Contact contact, boolean isContact, String from) {
        this.contact = contact;
        this.isContact = isContact;
    }
}
