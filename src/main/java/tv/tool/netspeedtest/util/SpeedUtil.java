package tv.tool.netspeedtest.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.calvatix.tool.testspeed.TestSpeedTools;

public class SpeedUtil {

	// TestSpeedTools gives the number followed by "K/s" or "M/s".
	private static final int UNIT_LENGTH = 3;

	/**
	 * @return the number of the speed in its unit, e.g. "1.5" for 1500000
	 */
	public static String convertSpeedToString(long speed) {
		String text = TestSpeedTools.convertSpeedToString(speed);
		return text.substring(0, text.length() - UNIT_LENGTH);
	}

	/**
	 * @return the unit of the speed, "K/s" or "M/s"
	 */
	public static String getSpeedUnit(long speed) {
		String text = TestSpeedTools.convertSpeedToString(speed);
		return text.substring(text.length() - UNIT_LENGTH);
	}

	/**
	 * @return the Wi-Fi connection's IPv4 address, e.g. "192.168.1.5"
	 */
	public static String getLocalIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}
}
