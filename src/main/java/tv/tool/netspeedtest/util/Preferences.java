package tv.tool.netspeedtest.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings; MainActivity gives it the context once at its start.
 */
public class Preferences {

	private static final String SP_FILE = "netspeedtest";
	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	private static SharedPreferences get() {
		return sContext.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
	}

	public static int getInt(String key) {
		return get().getInt(key, 0);
	}

	public static void putInt(String key, int value) {
		get().edit().putInt(key, value).commit();
	}
}
