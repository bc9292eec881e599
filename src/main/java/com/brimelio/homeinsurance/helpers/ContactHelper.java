/*
 * Turns contact data into app values. It splits a full name into first and last name on a User,
 * and reads a phone number, an email address or a display name from the contacts provider using
 * the URI that a contact pick returned in an Intent. Each reader starts from empty strings and
 * keeps them when no row is found.
 */
package com.brimelio.homeinsurance.helpers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.brimelio.homeinsurance.backend.models.User;

public class ContactHelper {

    public static User prepareUserNameData(String name) {
        if (name == null) {
            name = "";
        }
        // Splits on single spaces: "Ann Marie Smith" gives first name "Ann" and last name "Marie
        // Smith"; a null or empty name gives an empty first and last name.
        String[] nameItem = name.split(" ");
        User user = new User();
        user.setFirstName(nameItem[0]);
        user.setLastName(nameItem.length > 1 ? concatStringArray(nameItem, 1) : "");
        return user;
    }

    /**
     * Joins items from index from onward with single spaces and skips null and empty items, so
     * ["Ann", "", "Lee"] from 1 gives "Lee". A null array, or a from past the end, gives an empty
     * string.
     */
    public static String concatStringArray(String[] str, int from) {
        StringBuilder newStr = new StringBuilder();
        if (str != null && from < str.length) {
            for (int i = from; i < str.length; i++) {
                String val = str[i];
                if (val != null && val.length() > 0) {
                    newStr.append((newStr.length() == 0) ? "" : " ").append(val);
                }
            }
        }
        return newStr.toString();
    }

    public static String[] getNumberAndName(final Context CONTEXT, final Intent INTENT) {
        String number = "";
        String name = "";
        final String NUMBER = "data1",
                NAME = "display_name";

        Uri uri = INTENT.getData();
        String[] contactData = new String[]{NUMBER, NAME};
        if (uri != null) {
            // Queries the picked URI itself for the number and display-name columns and reads only
            // the first row.
            Cursor cursor = CONTEXT.getContentResolver().query(uri, contactData, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int numberIndex = cursor.getColumnIndex(NUMBER);
                        number = cursor.getString(numberIndex);

                        int nameIndex = cursor.getColumnIndex(NAME);
                        name = cursor.getString(nameIndex);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // The number comes first in the result, the reverse of the name-then-email order of
        // getNameAndEmail.
        return new String[]{number, name};
    }

    public static String[] getNameAndEmail(final Context CONTEXT, final Intent INTENT) {
        String email = "";
        String name = "";

        final String CONTACT_ID_SELECTION = ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?";
        Cursor contactEmail = null;
        try {
            final Uri DATA = INTENT.getData();
            if (DATA != null) {
                // The last path segment of the picked URI is used as the contact ID to select that
                // contact's email rows.
                final String CONTACT_ID = DATA.getLastPathSegment();
                contactEmail = CONTEXT.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null, CONTACT_ID_SELECTION, new String[]{CONTACT_ID}, null);
                if (contactEmail != null) {
                    int displayIndex = contactEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
                    int emailIndex = contactEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

                    // The first email row gives both the address and its display name. With no
                    // rows, or no cursor, the name comes from getNameOnly and the email stays
                    // empty.
                    if (contactEmail.moveToFirst()) {
                        email = contactEmail.getString(emailIndex);
                        name = contactEmail.getString(displayIndex);
                    } else {
                        name = ContactHelper.getNameOnly(CONTEXT, INTENT);
                    }
                } else {
                    name = ContactHelper.getNameOnly(CONTEXT, INTENT);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, and the method returns whatever values were
            // set before it.
            e.printStackTrace();
        } finally {
            if (contactEmail != null) {
                contactEmail.close();
            }
        }
        return new String[]{name, email};
    }

    public static String getNameOnly(final Context CONTEXT, final Intent INTENT) {
        String name = "";

        final String CONTACT_ID_SELECTION = ContactsContract.Data.CONTACT_ID + "=?";
        Cursor cursor = null;
        try {
            final Uri DATA = INTENT.getData();
            if (DATA != null) {
                final String CONTACT_ID = DATA.getLastPathSegment();
                // Looks up the contact's data rows by the same contact ID and takes the display
                // name from the first row.
                cursor = CONTEXT.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                        CONTACT_ID_SELECTION, new String[]{CONTACT_ID}, null);
                if (cursor != null) {
                    int displayIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);

                    if (cursor.moveToFirst()) {
                        name = cursor.getString(displayIndex);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }
}
