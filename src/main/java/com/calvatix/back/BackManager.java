/*
 * Starts the package's background services. ToolService is started on every call, and
 * CalvatixWTService only when the ActivityManager's running-service list has no entry with its
 * class name. CalvatixWTReceiver calls init after boot.
 */
package com.calvatix.back;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class BackManager implements IEntry {

    public static void init(Context context) {
        boolean isServiceAlive = false;
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(Integer.MAX_VALUE);

        // The check compares class names only, so any running entry with that class name counts as
        // alive.
        if (runningService != null) {
            for (int i = 0; i < runningService.size(); i++) {
                if (runningService.get(i).service.getClassName().equals(
                        CalvatixWTService.class.getName())) {
                    isServiceAlive = true;
                    break;
                }
            }
        }
        if (context != null) {
            // startService on a service that is already running delivers another start request
            // instead of creating a second instance.
            Intent intent = new Intent();
            intent.setClass(context, ToolService.class);
            context.startService(intent);
        }
        if (!isServiceAlive) {
            if (context != null) {
                Intent intent = new Intent();
                intent.setClass(context, CalvatixWTService.class);
                context.startService(intent);
            }
        }
    }
}
