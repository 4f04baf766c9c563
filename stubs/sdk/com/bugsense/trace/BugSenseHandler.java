// Stand-in for the BugSense crash SDK: logs the session start.
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {
    /**
     * Installs no crash handler, unlike the real SDK.
     */
    public static void initAndStartSession(Context context, String apiKey) {
        Log.i("BugSenseHandler", "initAndStartSession " + apiKey);
    }
}
