// Stand-in for the TalkingData SDK: logs what it is given.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static void init(Context context) {
        Log.i("TCAgent", "init " + context.getPackageName());
    }

    public static void setReportUncaughtExceptions(boolean report) {
        Log.i("TCAgent", "setReportUncaughtExceptions " + report);
    }
}
