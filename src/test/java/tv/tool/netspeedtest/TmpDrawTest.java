package tv.tool.netspeedtest;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.graphics.*;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpDrawTest {
	void save(View v, String n) throws Exception {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/speedprobe/" + n + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test
	public void draw() throws Exception {
		stub.StubServer.start();
		List<Runnable> tasks = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		tv.tool.netspeedtest.ui.SpeedometerView d = a.findViewById(R.id.speedometer);
		d.setSpeed(150000);
		((android.widget.ProgressBar) a.findViewById(R.id.progressbar)).setProgress(40);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		d.computeScroll();
		save(a.getWindow().getDecorView(), "test");
		new Thread(tasks.get(0)).start();
		for (int i = 0; i < 60 && a.findViewById(R.id.quality) == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		save(a.getWindow().getDecorView(), "result");
	}
}
