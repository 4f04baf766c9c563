/*
 * Robolectric tests of the ad dialog that MainActivity shows from the stub ad server. setUp starts
 * StubServer and tearDown resets AdStub's static fields. Each test launches the activity through
 * start(), which uses idleUntil to wait for a new /gg/list request and, when one is expected, a
 * new dialog. Both are counted against values taken before launch, because the request log and the
 * shown-dialog list keep their earlier entries.
 */
package tv.tool.netspeedtest.adv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import stub.AdStub;
import stub.StubServer;
import tv.tool.netspeedtest.MainActivity;
import tv.tool.netspeedtest.R;

@RunWith(RobolectricTestRunner.class)
public class AdvManagerTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		AdStub.success = true;
		AdStub.sn = 1;
		AdStub.packageName = "com.example.adapp";
	}

	private static boolean idleUntil(BooleanSupplier done, long millis) {
		// The 50 ms sleep between passes lets the HTTP threads make progress. done is tested
		// before the deadline, so a condition met on the last pass still returns true.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			SystemClock.sleep(50);
		}
	}

	private static long asked() {
		return StubServer.requests.stream().filter(r -> r.startsWith("/gg/list")).count();
	}

	/** Starts the speed test app and waits for its ad request and, if it shows, the dialog. */
	private static void start(String why, boolean shows) {
		long asked = asked();
		int shown = ShadowDialog.getShownDialogs().size();
		// setup() takes a fresh activity up to resumed and visible, as a launch would.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(idleUntil(() -> asked() > asked, 10000));
		// When no dialog is expected, the wait is only 2 s, so false means none showed in that
		// window; why names the step in a failure.
		assertEquals(why, shows, idleUntil(() -> ShadowDialog.getShownDialogs().size() > shown, shows ? 10000 : 2000));
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAdAndDownloadsTheApp() {
		start("ad", true);
		assertTrue(StubServer.requests.contains("/gg/list?channel=tvbox&package_name=com.tmall.tool"));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("Recommended app", text(d, R.id.calvatix_adv_dialog_title));
		assertEquals("Example Player", text(d, R.id.calvatix_adv_dialog_app_name));
		assertEquals("Watch live TV on your box", text(d, R.id.calvatix_adv_dialog_content));
		assertEquals("Cancel", text(d, R.id.calvatix_adv_dialog_cancel_btn));
		View download = d.findViewById(R.id.calvatix_adv_dialog_download_btn);
		assertEquals("Download", text(d, R.id.calvatix_adv_dialog_download_btn));
		assertTrue(download.isFocused());
		ImageView icon = d.findViewById(R.id.calvatix_adv_dialog_icon);
		assertTrue(idleUntil(() -> icon.getDrawable() != null, 10000));
		// 48 is the side of the square PNG that AdStub draws.
		assertEquals(48, icon.getDrawable().getIntrinsicWidth());

		download.performClick();
		assertEquals(View.GONE, d.findViewById(R.id.calvatix_adv_dialog_operation_linear).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.calvatix_adv_dialog_progress_linear).getVisibility());
		// The dialog closes once the download ends, and its progress views keep the last values,
		// which are read below.
		assertTrue(idleUntil(() -> !d.isShowing(), 10000));
		assertTrue(text(d, R.id.calvatix_adv_dialog_progress_current).matches("0\\.\\d\\dMB"));
		assertEquals("/0.29MB", text(d, R.id.calvatix_adv_dialog_progress_total));
		assertTrue(((ProgressBar) d.findViewById(R.id.calvatix_adv_dialog_progress_bar)).getProgress() > 90);
		// then the system installer gets the downloaded file
		assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file must be the whole 307200-byte APK from StubServer.apk.
		assertEquals(300 * 1024, new File(install.getData().getPath()).length());
	}

	@Test
	public void showsOnlyNewAdsOfAppsNotInstalled() {
		start("first", true);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.calvatix_adv_dialog_cancel_btn).performClick();
		assertFalse(d.isShowing());

		// This is the same sn 1 as the ad just shown, so no dialog appears.
		start("same sn", false);
		AdStub.sn = 2;
		PackageInfo installed = new PackageInfo();
		installed.packageName = AdStub.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		// sn 2 is new, but its package is now installed.
		start("installed", false);
		AdStub.packageName = "com.example.other";
		// The listed package is not installed and sn 2 has not been shown, so the dialog returns.
		start("higher sn", true);
		AdStub.sn = 3;
		AdStub.success = false;
		// Even a new sn 3 is not shown when the answer's success is false.
		start("success false", false);
	}
}
