package tv.tool.netspeedtest;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.calvatix.frame.FrameManager;
import com.calvatix.frame.FrameView;
import com.calvatix.tool.testspeed.OnTestSpeedListener;
import com.calvatix.tool.testspeed.TestSpeedTask;
import com.calvatix.tool.testspeed.TestSpeedTools;

import java.net.HttpURLConnection;

import tv.tool.netspeedtest.adv.AdvManager;
import tv.tool.netspeedtest.ui.ResultFrame;
import tv.tool.netspeedtest.ui.TestFrame;
import tv.tool.netspeedtest.util.GATool;
import tv.tool.netspeedtest.util.Preferences;

/**
 * The speed test app's start: the dial while the test file downloads, then the result.
 */
public class MainActivity extends Activity {

	private static final String TEST_URL = "http://speed.tool.example/test.bin";
	private static final long MAX_TIME_MILLIS = 10 * 1000;
	private static final long PER_TIME_MILLIS = 100;

	private FrameManager mFrameManager;
	private TestFrame mTestFrame;
	private TestSpeedTask mTestSpeedTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net_speed_test);
		Preferences.init(this);
		GATool.getInstance().init(this);

		mFrameManager = new FrameManager((ViewGroup) findViewById(R.id.frame_container)) {
			@Override
			public FrameView onInitFrameView(String className) {
				if (className.equals(TestFrame.class.getName())) {
					return mTestFrame = new TestFrame(MainActivity.this);
				}
				return className.equals(ResultFrame.class.getName()) ? new ResultFrame(MainActivity.this) : null;
			}
		};
		mFrameManager.switchView(TestFrame.class, null);

		mTestSpeedTask = TestSpeedTools.startTestSpeed(TEST_URL, MAX_TIME_MILLIS, PER_TIME_MILLIS, new OnTestSpeedListener() {
			@Override
			public void onTestStart() {
			}

			@Override
			public void onConnectSucceed(int responseCode, long costTime) {
				if (responseCode != HttpURLConnection.HTTP_OK) {
					onTestError(null);
				}
			}

			@Override
			public void onReading(long readingSize, long costTime, long speed) {
				mTestFrame.setSpeed(speed, (int) (costTime * 100 / MAX_TIME_MILLIS));
			}

			@Override
			public void onTestOver(long readingSize, long costTime, long speed) {
				Bundle bundle = new Bundle();
				bundle.putLong(ResultFrame.EXTRA_SPEED, speed);
				mFrameManager.switchView(ResultFrame.class, bundle);
			}

			@Override
			public void onTestError(Throwable throwable) {
				// Without a speed the result shows 0.
				mFrameManager.switchView(ResultFrame.class, null);
			}

			@Override
			public void onCancelled() {
			}
		});

		new AdvManager().init(this);
	}

	@Override
	public void onBackPressed() {
		if (!mFrameManager.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		TestSpeedTools.cancelTestSpeed(mTestSpeedTask);
		super.onDestroy();
	}
}
