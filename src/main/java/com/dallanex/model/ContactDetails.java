/*
 * Looks up one contact's display name, phone number or email address through the Android contacts
 * provider via the context's ContentResolver, and reads a contact id from a contact Uri. The three
 * lookups each filter data rows by CONTACT_ID and loop over every match, so for a contact with
 * several rows the last row's value wins; no cursor or no rows gives an empty string. getContactId
 * takes the _ID of the first row behind the Uri, or an empty string.
 */
package com.dallanex.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

public class ContactDetails {

    private Context context;

    public ContactDetails(Context context) {
        this.context = context;
    }

    public String getName(String contact_id){
        String name = "";

        ContentResolver cr = context.getContentResolver();
        // This queries phone data rows rather than the contact itself, so a contact with no phone
        // number yields an empty name.
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?", new String[]{contact_id}, null);

        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME));
            }
            cur.close();
        }

        return name;
    }

    public String getPhoneNumber(String contact_id){
        String phoneNumber = "";

        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?",
                new String[]{contact_id}, null);
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                phoneNumber = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            cur.close();
        }

        return phoneNumber;
    }

    public String getEmail(String _id) {
        String email = "";

        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID +" = ?",
                new String[]{_id}, null);
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                email = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                // Every email found is logged under the tag Email as it is read.
                Log.e("Email", email);
            }
            cur.close();
        }

        return email;
    }

    public String getContactId(Uri contactUri){
        String id = "";
        Cursor c = context.getContentResolver().query(contactUri, null, null, null, null);
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
        }
        if (c != null) {
            c.close();
        }

        return id;
    }
}
