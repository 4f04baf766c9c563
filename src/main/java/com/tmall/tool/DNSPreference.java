/*
 * Keeps the DNS switch flag and the resolved DNS address in one private SharedPreferences file.
 * Both setters write synchronously with commit and return its result, or false for a null context.
 * The getters need a non-null context and default to off and an empty string.
 */
package com.tmall.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class DNSPreference {
	private static final String SP_FILE = "sp_file";
	private static final String KEY_SWITCH = "power";
	private static final String KEY_ADDRESS = "keyaddress";
	public static boolean setSwitchOn(Context context, boolean isOn) {
		boolean result = false;
		if (null != context) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
			// commit blocks until the write finishes. DNSChanger calls this from both worker
			// threads and its handler.
			result = sp.edit().putBoolean(KEY_SWITCH, isOn).commit();
		}
		return result;
	}
	
	public static boolean getSwitchOn(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_SWITCH, false);
	}
	
	public static boolean setDNSAddress(Context context, String address) {
		boolean result = false;
		if (null != context) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
			result = sp.edit().putString(KEY_ADDRESS, address).commit();
		}
		return result;
	}
	
	public static String getDNSAddress(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		return sp.getString(KEY_ADDRESS, "");	
	}
	
}
