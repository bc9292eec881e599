/*
 * Sends broadcasts under the given action, carrying either an error message with a code or a
 * single boolean. Any exception while building or sending is printed and swallowed, so callers get
 * no failure signal.
 */
package com.brimelio.homeinsurance.helpers;

import android.content.Context;
import android.content.Intent;

public class BroadcastHelper {

    /**
     * Receivers read the message and the code from two separate extra keys.
     */
    public static void sendErrorMessage(final Context CONTEXT, final String ACTION, final String MESSAGE, final int CODE) {
        try {
            Intent intent = new Intent(ACTION);
            intent.putExtra("com.aviva.connectedhome.hub.data", MESSAGE);
            intent.putExtra("com.aviva.connectedhome.hub.data.code", CODE);
            CONTEXT.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendDataBroadcast(final Context CONTEXT, final String ACTION, final boolean BOOLEAN) {
        try {
            Intent intent = new Intent(ACTION);
            intent.putExtra("com.aviva.connectedhome.general.data", BOOLEAN);
            CONTEXT.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
