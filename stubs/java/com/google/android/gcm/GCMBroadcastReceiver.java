// Stand-in for the GCM client library (com.google.android.gcm.GCMBroadcastReceiver), for this
// app's build: that library is served by no registry. Written from this app's calls only.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the push service's RECEIVE and REGISTRATION broadcasts and starts the app's
 * &lt;package&gt;.GCMIntentService with the same action and extras.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts the service with no wake lock held, unlike the GCM library's receiver.
        context.startService(toIntentService(context, intent));
    }

    static Intent toIntentService(Context context, Intent intent) {
        return new Intent(intent).setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
    }
}
