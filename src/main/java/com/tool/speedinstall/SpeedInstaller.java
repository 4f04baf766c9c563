package com.tool.speedinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tool.speedinstall.bean.AppBean;
import com.tool.speedinstall.network.http.Request;
import com.tool.speedinstall.shell.ADB;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the APKs of a list and installs them one after the other through adb; without adb
 * each one goes to the system installer and the next waits until the user is back (onResume).
 */
public class SpeedInstaller {
	private static final String TAG = "SpeedInstaller";

	private final Context mContext;
	private Callback mCallback;
	private boolean mWaitUser = false;

	public interface Callback {
		void onStart(int total);

		void onProgress(int done);

		void onStop();
	}

	public SpeedInstaller(Context context) {
		mContext = context;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/** Fetches the list of apps: a JSON array of {"name", "packageName", "url"}. */
	public static void request(String url, Request.Callback<List<AppBean>> callback) {
		Request<List<AppBean>> request = new Request<List<AppBean>>(url) {
			@Override
			protected List<AppBean> response(InputStream is) {
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					copy(is, out);
					JSONArray array = new JSONArray(out.toString("UTF-8"));
					List<AppBean> apps = new ArrayList<AppBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						AppBean app = new AppBean();
						app.name = o.optString("name");
						app.packageName = o.getString("packageName");
						app.url = o.getString("url");
						apps.add(app);
					}
					return apps;
				} catch (IOException | JSONException e) {
					Log.w(TAG, "bad app list", e);
					return null;
				}
			}
		};
		request.setCallback(callback);
		request.request();
	}

	public void start(final List<AppBean> apps) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				install(apps);
			}
		}).start();
	}

	private void install(List<AppBean> apps) {
		mCallback.onStart(apps.size());
		boolean adb = ADB.isON();
		int done = 0;
		for (AppBean app : apps) {
			File file = new File(mContext.getCacheDir(), app.packageName + ".apk");
			Log.d(TAG, "install " + app.name);
			if (download(app.url, file)) {
				if (adb) {
					ADB.install(file.getAbsolutePath());
				} else {
					installByUser(file);
				}
			}
			mCallback.onProgress(++done);
		}
		mCallback.onStop();
	}

	private synchronized void installByUser(File file) {
		file.setReadable(true, false);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mWaitUser = true;
		mContext.startActivity(i);
		while (mWaitUser) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The user is back in the app: the install waiting on the system installer goes on. */
	public synchronized void onResume() {
		mWaitUser = false;
		notifyAll();
	}

	private static boolean download(String url, File file) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "download " + url + ": " + connection.getResponseCode());
				return false;
			}
			InputStream is = connection.getInputStream();
			OutputStream os = new FileOutputStream(file);
			try {
				copy(is, os);
			} finally {
				os.close();
				is.close();
			}
			return true;
		} catch (IOException e) {
			Log.w(TAG, "download " + url, e);
			return false;
		} finally {
			if (connection != null) connection.disconnect();
		}
	}

	private static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = is.read(buf)) != -1; ) {
			os.write(buf, 0, n);
		}
	}
}
