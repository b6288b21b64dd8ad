/*
 * Stand-in for the GCM client library's GCMRegistrar, which no registry serves.
 * It sends GCM's register request; GCM's answer is the host's part.
 */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class GCMRegistrar {

    static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
    static final String GSF_PACKAGE = "com.google.android.gsf";

    private GCMRegistrar() {
    }

    /**
     * The GCM library's register first resets its stored retry backoff, which this stub neither
     * keeps nor resets.
     */
    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent(ACTION_REGISTER);
        intent.setPackage(GSF_PACKAGE);
        // GCM learns the app's identity from a PendingIntent of its own.
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        intent.putExtra("sender", TextUtils.join(",", senderIds));
        context.startService(intent);
    }
}
