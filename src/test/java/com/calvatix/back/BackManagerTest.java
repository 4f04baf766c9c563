package com.calvatix.back;

import static com.calvatix.app.sort.AppSortManagerTest.item;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.calvatix.app.sort.AppSortManager;
import com.calvatix.app.sort.ISortable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;

import unnamed.ToolHelper;

@RunWith(RobolectricTestRunner.class)
public class BackManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = app.getSystemService(ActivityManager.class);

    private void assertStarted(Class<?>... services) {
        for (Class<?> service : services) {
            assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
        assertNull(shadowOf(app).getNextStartedService());
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initStartsServices() {
        BackManager.init(app);
        assertStarted(ToolService.class, CalvatixWTService.class);

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CalvatixWTService.class);
        shadowOf(am).setServices(Collections.singletonList(running));
        BackManager.init(app);
        assertStarted(ToolService.class);
    }

    @Test
    public void toolServiceBroadcastsSavedId() {
        ToolService service = Robolectric.buildService(ToolService.class).create().startCommand(0, 1).get();
        Intent intent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.calvatix.watch.action.id", intent.getAction());
        assertFalse(ToolHelper.loadToolId(app).isEmpty());
        assertEquals(ToolHelper.loadToolId(app), intent.getStringExtra("com.calvatix.watch.extra.id"));
        assertEquals(app.getPackageName(), intent.getStringExtra("com.calvatix.watch.extra.package"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void receiverTakesOthersIdAndStartsOnBoot() {
        ToolHelper.saveToolId(app, "mine");
        for (String from : new String[]{app.getPackageName(), "com.other.app"}) {
            send(new Intent("com.calvatix.watch.action.id")
                    .putExtra("com.calvatix.watch.extra.id", "theirs").putExtra("com.calvatix.watch.extra.package", from));
            assertEquals(from.equals("com.other.app") ? "theirs" : "mine", ToolHelper.loadToolId(app));
        }
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertStarted(ToolService.class, CalvatixWTService.class);
    }

    @Test
    public void watchServiceRecordsAppInFront() throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.front.app", "com.front.app.Main");
        shadowOf(am).setTasks(Collections.singletonList(task));
        ServiceController<CalvatixWTService> controller = Robolectric.buildService(CalvatixWTService.class).create();

        ISortable front = item("com.front.app", "com.front.app.Main");
        ISortable[] items = {item("com.back.app", null), front};
        for (int i = 0; i < 400 && items[0] != front; i++) {
            Thread.sleep(50);
            AppSortManager.newInstance(app).sortBy(items);
        }
        assertSame(front, items[0]);

        Thread thread = CalvatixWTService.getHandler(controller.get()).getLooper().getThread();
        controller.destroy();
        thread.join(20000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void watchInfoCrossesParcel() throws Exception {
        WatchInfo info = new WatchInfo();
        info.mAction = WatchInfo.ACTION_UPDATE;
        info.mActionID = 11;
        info.mActionTime = 12;
        info.mDuring = 13;
        info.mIsSystem = true;
        info.mLastUpdateTime = 14;
        info.mLabel = "a";
        info.mVersionName = "b";
        info.mVersionCode = 15;
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WatchInfo read = WatchInfo.CREATOR.createFromParcel(parcel);
        for (Field field : WatchInfo.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()))
                assertEquals(field.getName(), field.get(info), field.get(read));
        }
    }
}
