package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvatix.back.CalvatixWTService;

public final class ServiceLooper implements Runnable {

    final CalvatixWTService service;

    public ServiceLooper(CalvatixWTService service) {
        this.service = service;
    }

    @Override public final void run() {
        Looper.prepare();
        CalvatixWTService.setHandler(service, new Handler() {
            @Override public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    service.watchManager.stop();
                    Looper.myLooper().quit();
                }
            }
        });
        service.watchManager = new AppWatcher(service);
        service.watchManager.start();
        Looper.loop();
    }

}
