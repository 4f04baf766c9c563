package com.calvatix.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;
import stub.UpdateStub;

@RunWith(RobolectricTestRunner.class)
public class CalvatixUpdateTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        UpdateStub.versionCode = 2;
        UpdateStub.md5 = null;
        UpdateStub.error = false;
        CalvatixUpdateManager.setUpdateUrl("http://pub.calvatix.com/api/version/YOUR_APP_ID");
        CalvatixUpdateManager.setShowPopupDialogAuto(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T> T await(Callable<T> c) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = c.call();
            if (t != null) return t;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static void views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Runs the check as MainActivity does; returns the dialog's log text, confirm button and progress bar. */
    private List<View> openDialog() throws Exception {
        CalvatixUpdateManager.update(activity);
        Dialog dialog = await(ShadowDialog::getLatestDialog);
        assertTrue(dialog.isShowing());
        List<View> all = new ArrayList<>();
        views(dialog.findViewById(android.R.id.content), all);
        List<View> out = new ArrayList<>();
        for (View v : all) if (v instanceof TextView || v instanceof ProgressBar) out.add(v);
        assertEquals(UpdateStub.log, ((TextView) out.get(0)).getText().toString());
        out.get(1).performClick();
        return out;
    }

    @Test
    public void confirmDownloadsAndStartsInstall() throws Exception {
        List<View> views = openDialog();
        Intent intent = await(() -> shadowOf(activity.getApplication()).getNextStartedActivity());
        File file = new File(activity.getFilesDir(), "tool.apk");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(file), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertArrayEquals(StubServer.apk("tool"), Files.readAllBytes(file.toPath()));
        assertEquals(100, ((ProgressBar) views.get(3)).getProgress());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongMd5ShowsToastAndStartsNothing() throws Exception {
        UpdateStub.md5 = "0123456789abcdef0123456789abcdef";
        openDialog();
        assertEquals("安装包解析失败，请稍后尝试重新下载", await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    private int check() throws Exception {
        int[] status = {-1};
        new CalvatixUpdateImpl(activity, (s, bean) -> status[0] = s).checkUpdate();
        return await(() -> status[0] < 0 ? null : status[0]);
    }

    @Test
    public void equalVersionReportsNoneAndErrorReportsThree() throws Exception {
        UpdateStub.versionCode = 1;
        assertEquals(1, check());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(StubServer.requests.contains("/api/version/YOUR_APP_ID?channel=tvbox"));
        UpdateStub.error = true;
        assertEquals(3, check());
    }
}
