package tv.tool.netspeedtest.util;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Sends the app's events to Google Analytics; MainActivity gives it the context at its start.
 */
public class GATool {

	private static final GATool sInstance = new GATool();
	private Context mContext;

	public static GATool getInstance() {
		return sInstance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	public void sendEvent(String category, String action, String label) {
		EasyTracker.getInstance(mContext).send(MapBuilder.createEvent(category, action, label, null).build());
	}
}
