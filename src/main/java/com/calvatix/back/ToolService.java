package com.calvatix.back;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.UUID;

import unnamed.ToolHelper;

public class ToolService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // tells the other apps of this library our id; CalvatixWTReceiver takes theirs
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String id = ToolHelper.loadToolId(this);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            ToolHelper.saveToolId(this, id);
        }
        Intent broadcast = new Intent("com.calvatix.watch.action.id");
        broadcast.putExtra("com.calvatix.watch.extra.id", id);
        broadcast.putExtra("com.calvatix.watch.extra.package", getPackageName());
        sendBroadcast(broadcast);
        stopSelf();
        return START_NOT_STICKY;
    }
}
