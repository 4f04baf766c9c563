/*
 * Handles two broadcasts. After boot it starts the background services through BackManager, and on
 * the package's id action it stores an id sent by another package through ToolHelper.
 */
package com.calvatix.back;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.ToolHelper;

public class CalvatixWTReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            BackManager.init(context.getApplicationContext());
        } else if ("com.calvatix.watch.action.id".equals(action)) {
            String id = intent.getStringExtra("com.calvatix.watch.extra.id");
            String packageName = intent.getStringExtra("com.calvatix.watch.extra.package");
            // Broadcasts whose package extra names this app are ignored, while a null package
            // extra passes. The id is saved only when it is non-empty and differs from the stored
            // one.
            if(context.getPackageName().equals(packageName))
                return;
            String oldId = ToolHelper.loadToolId(context);
            if(!TextUtils.isEmpty(id) && !id.equals(oldId))
                ToolHelper.saveToolId(context, id);
        }
    }
}
