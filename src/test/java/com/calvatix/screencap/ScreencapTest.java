package com.calvatix.screencap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreencapTest {
    @Test
    public void capturesThroughAdbAndWaitsInVainForAnUnknownDevice() throws Exception {
        Set<ProcessHandle> before = ProcessHandle.current().children().collect(Collectors.toSet());
        Screencap screencap = new Screencap(RuntimeEnvironment.getApplication(), "127.0.0.1");
        String path = screencap.capture();
        assertEquals("/data/data/com.tmall.tool/screen/screencap.png", path);
        byte[] png = Files.readAllBytes(new File(path).toPath());
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(image);
        assertTrue(image.getWidth() > 0);
        // the shell's output reaches the listener on the main thread
        String expected = "file exist " + path;
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("dddd").stream().noneMatch(l -> l.msg.equals(expected)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowLog.getLogsForTag("dddd").stream().anyMatch(l -> l.msg.equals(expected)));
        // other apps may not read or change the app folder, nor list the screen folder
        Set<PosixFilePermission> app = Files.getPosixFilePermissions(new File(path).toPath().getParent().getParent());
        assertFalse(app.contains(PosixFilePermission.OTHERS_READ) || app.contains(PosixFilePermission.OTHERS_WRITE));
        assertFalse(Files.getPosixFilePermissions(new File(path).toPath().getParent()).contains(PosixFilePermission.OTHERS_READ));
        // close ends the shell
        screencap.close();
        for (ProcessHandle child : ProcessHandle.current().children().filter(p -> !before.contains(p)).toArray(ProcessHandle[]::new)) {
            child.onExit().get(5, TimeUnit.SECONDS);
        }

        long start = System.currentTimeMillis();
        path = new Screencap(RuntimeEnvironment.getApplication(), "tv.box.example").capture();
        assertTrue(System.currentTimeMillis() - start >= 19000);
        assertFalse(new File(path).exists());
    }
}
