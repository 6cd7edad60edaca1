package com.dalravio.maalgaadi;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class providing methods and constants common to other classes in the
 * app.
 */
public final class CommonUtilities {

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Base name of the Intent that will be used to display a message in the app.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.mmfinfotech.loadingtruckapp.pushnotifications.DISPLAY_MESSAGE";

    /**
     * Tag used on log messages.
     */
    public static final String TAG = "LoadingTruckApp GCM";


    /**
     * Google API project id registered to use GCM.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Notifies UI to display a message.
     */
    public static void displayMessage(Context context, String message) {
        // Only receivers registered for DISPLAY_MESSAGE_ACTION get the broadcast. The text travels
        // under EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
