package com.tool.speedinstall.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	@Test
	public void exitCodeOfTheLastCommandIsTheResult() throws Exception {
		Shell.Result r = Shell.execSH(true, "echo out", "false");
		assertNotEquals(0, r.result);
		assertEquals("out\n", r.successMsg);
		assertEquals(Boolean.TRUE, run(new SuTask(null, "true")));
		assertEquals(Boolean.FALSE, run(new SuTask(null, "false")));
	}

	private static Boolean run(SuTask task) throws Exception {
		final Boolean[] result = new Boolean[1];
		task.setCallback(r -> result[0] = r);
		task.execute();
		for (int i = 0; i < 400 && result[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result[0];
	}
}
