package com.tmall.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.AppListStub;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InstallAppsTest {
	@Test
	public void clickInstallsEveryListedAppShowingProgress() throws Exception {
		StubServer.start();
		AppListStub.count = -1; // the list answers 404 first
		File adb = new File(System.getenv("ADB_STUB_DIR"));
		File installs = new File(adb, "installs");
		installs.delete();
		Application app = RuntimeEnvironment.getApplication();
		TmallToolService service = Robolectric.buildService(TmallToolService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, TmallToolService.class), service.onBind(null));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		Button button = (Button) activity.findViewById(R.id.tmall_pojie_install);
		String usual = activity.getString(R.string.tmall_action_install_apps_usual);

		// a failed list installs nothing and leaves the button as it was
		Tmall binder = Tmall.Stub.asInterface(service.onBind(null));
		button.performClick();
		for (int i = 0; i < 100 && binder.getInstallStatus() != TmallToolService.STATUS_INSTALL_NONE; i++) Thread.sleep(50);
		controller.pause().resume();
		assertEquals(usual, button.getText().toString());
		assertFalse(installs.exists());

		AppListStub.count = 2;
		final List<String> texts = new ArrayList<String>();
		button.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) { texts.add(s.toString()); }
		});
		button.performClick();
		String end = activity.getString(R.string.tmall_action_install_apps_usual_end);
		for (int i = 0; i < 400 && !texts.contains(end); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String ing = activity.getString(R.string.tmall_action_install_apps_usualing);
		assertEquals(Arrays.asList(ing + "0%", ing + "50%", ing + "100%", end), texts);
		// back in the activity, the finished install shows the start label again
		controller.pause().resume();
		assertEquals(usual, button.getText().toString());

		List<String> apks = Files.readAllLines(installs.toPath());
		assertEquals(2, apks.size());
		for (int i = 0; i < 2; i++) {
			String name = "com.example.usual" + (i + 1);
			assertEquals(name + ".apk", new File(apks.get(i)).getName());
			assertArrayEquals(StubServer.apk(name),
					Files.readAllBytes(new File(adb, "installed/" + name + ".apk").toPath()));
		}
	}
}
