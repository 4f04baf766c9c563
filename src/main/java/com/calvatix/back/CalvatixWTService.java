/*
 * Started-only service that hands its work to a ServiceLooper running on a new thread. onDestroy
 * sends message 1 to whatever Handler was stored with setHandler.
 */
package com.calvatix.back;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import unnamed.AppWatcher;
import unnamed.ServiceLooper;

public class CalvatixWTService extends Service {
    public AppWatcher watchManager;

    private Handler mHandler;

    /**
     * Static accessors let code outside the service read and replace its private handler.
     */
    public static Handler getHandler(CalvatixWTService service) {
        return service.mHandler;
    }

    public static void setHandler(CalvatixWTService service, Handler handler) {
        service.mHandler = handler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // run the service work on its own thread
        ServiceLooper looper = new ServiceLooper(this);
        new Thread(looper).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.sendEmptyMessage(1);
    }
}
