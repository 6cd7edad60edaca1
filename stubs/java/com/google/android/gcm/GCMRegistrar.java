// Stand-in for the GCM client library (com.google.android.gcm.GCMRegistrar), for this app's
// build: that library is served by no registry. Written from this app's calls only.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registration with the push service. register() makes a registration id on the device, keeps it
 * for getRegistrationId() and hands it to the app's &lt;package&gt;.GCMIntentService in a
 * REGISTRATION intent, as the push service would.
 */
public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** Every device here can receive pushes. */
    public static void checkDevice(Context context) {
    }

    /** The manifest entries are the app's; nothing to check here. */
    public static void checkManifest(Context context) {
    }

    /** The stored registration id, or "" before register(). */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        String registrationId = "reg-" + UUID.randomUUID();
        // Made up and stored at once in this stub, unlike GCM, where the id is stored only when
        // the push service's REGISTRATION reply arrives.
        preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
        context.startService(GCMBroadcastReceiver.toIntentService(context, intent));
    }

    /** Holds nothing to release. */
    public static void onDestroy(Context context) {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
