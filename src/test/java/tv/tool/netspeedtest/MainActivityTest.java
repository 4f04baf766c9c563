package tv.tool.netspeedtest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvatix.frame.FrameManager;
import com.calvatix.tool.testspeed.OnTestSpeedListener;
import com.calvatix.tool.testspeed.TestSpeedTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.SpeedFileStub;
import stub.StubServer;
import tv.tool.netspeedtest.ui.ResultFrame;
import tv.tool.netspeedtest.ui.SpeedometerView;
import tv.tool.netspeedtest.ui.util.LayoutUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final int size = SpeedFileStub.size, rate = SpeedFileStub.bytesPerSecond;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		SpeedFileStub.size = size;
		SpeedFileStub.bytesPerSecond = rate;
		SpeedFileStub.status = 200;
		SpeedFileStub.stalls = false;
	}

	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(50)) {
			assertTrue(System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The needle's angle once its animation is over. */
	private static float angle(SpeedometerView dial) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		dial.computeScroll();
		return (Float) field(dial, "mCurrentAngle");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void testsTheSpeedAndShowsTheResult() throws Exception {
		SpeedFileStub.bytesPerSecond = 150000;
		SpeedFileStub.size = 150000;
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.5"));
		shadowOf(wifi).setConnectionInfo(info);

		List<Runnable> tasks = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		SpeedometerView dial = a.findViewById(R.id.speedometer);
		TextView value = a.findViewById(R.id.speed_value);
		ProgressBar bar = a.findViewById(R.id.progressbar);
		assertEquals("0", value.getText().toString());
		assertEquals("K/s", text(a, R.id.speed_unit));
		assertEquals(0f, angle(dial), 0);
		new Thread(tasks.get(0)).start();

		// a reading moves the needle, the value and the progress
		idleUntil(() -> bar.getProgress() > 0);
		assertNotEquals("0", value.getText().toString());
		float angle = angle(dial);
		assertTrue(angle + "", angle > 60 && angle < 150);

		idleUntil(() -> a.findViewById(R.id.quality) != null);
		assertNull(a.findViewById(R.id.speedometer));
		assertTrue(text(a, R.id.speed_value).matches("\\d+"));
		assertEquals("K/s", text(a, R.id.speed_unit));
		assertEquals(a.getString(R.string.quality_hint_good), text(a, R.id.quality_hint));
		assertEquals(a.getString(R.string.quality_sd), text(a, R.id.quality));
		assertEquals(a.getString(R.string.ip_hint, "192.168.1.5"), text(a, R.id.ip));
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("EasyTracker");
		assertTrue(sent.get(sent.size() - 1).msg.contains("大于等于50K，小于256K"));

		ResultFrame result = (ResultFrame) ((FrameManager) field(a, "mFrameManager")).getCurrentFrame();
		result.setSpeed(60000);
		assertEquals(a.getString(R.string.quality_sd), text(a, R.id.quality));
		assertEquals(R.drawable.test_speed_tv_icon, shadowOf(a.findViewById(R.id.quality).getBackground()).getCreatedFromResId());
		result.setSpeed(2000000);
		assertEquals("2.0", text(a, R.id.speed_value));
		assertEquals("M/s", text(a, R.id.speed_unit));
		assertEquals(a.getString(R.string.quality_fhd), text(a, R.id.quality));
		result.setSpeed(10000);
		assertEquals(a.getString(R.string.quality_hint_bad), text(a, R.id.quality_hint));
		assertEquals("", text(a, R.id.quality));
		assertEquals(R.drawable.test_speed_face_icon, shadowOf(a.findViewById(R.id.quality).getBackground()).getCreatedFromResId());

		// back returns to the dial; 35000 lies halfway through its second 30 degree segment
		a.onBackPressed();
		assertFalse(a.isFinishing());
		assertNull(a.findViewById(R.id.quality));
		assertSame(dial, a.findViewById(R.id.speedometer));
		dial.setSpeed(35000);
		assertEquals(45f, angle(dial), 0.01);
		// another pointer keeps the dial's size
		dial.setFocusDrawable(R.drawable.test_speed_speedometer_pointer);
		assertEquals(LayoutUtil.w(466), ((Drawable) field(dial, "mPointerDrawable")).getBounds().width());
	}

	@Test
	public void aTestFileAnsweredWithAnErrorShowsTheResultWithNoSpeed() throws Exception {
		SpeedFileStub.status = 404;
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> a.findViewById(R.id.quality) != null);
		assertNull(a.findViewById(R.id.speedometer));
		assertEquals("0", text(a, R.id.speed_value));

		// so does a file that stalls after its first piece
		SpeedFileStub.status = 200;
		SpeedFileStub.stalls = true;
		Activity b = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> b.findViewById(R.id.quality) != null);
		assertEquals("0", text(b, R.id.speed_value));
	}

	@Test
	public void anUnreachableTestFileEndsInTestError() throws Exception {
		List<String> calls = new CopyOnWriteArrayList<>();
		TestSpeedTools.startTestSpeed("http://localhost:1/test.bin", 10000, 100, (OnTestSpeedListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {OnTestSpeedListener.class}, (p, m, args) -> {
					calls.add(m.getName());
					return null;
				}));
		idleUntil(() -> calls.size() > 1);
		assertEquals(List.of("onTestStart", "onTestError"), calls);
	}
}
