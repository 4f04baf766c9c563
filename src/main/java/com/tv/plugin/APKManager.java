package com.tv.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the advertised APK on its own thread, reports the progress on the main thread and
 * then hands the file to the system's package installer.
 */
public class APKManager {

	public static interface IProgressChange {
		public void onProgressChange(int contentLen, int prog);
	}

	private final Context mContext;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public APKManager(Context context) {
		mContext = context;
	}

	public void downloadAppInfo(final BackDownAppInfo info, final IProgressChange progressChange) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final File file = new File(mContext.getCacheDir(), info.getPackageName() + ".apk");
				if (download(info.getURL(), file, progressChange)) {
					// the installer runs as another app and must be able to read the file
					file.setReadable(true, false);
					mMainHandler.post(new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
				}
			}
		}).start();
	}

	private boolean download(String url, File file, final IProgressChange progressChange) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			final int contentLen = connection.getContentLength();
			InputStream is = connection.getInputStream();
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int prog = 0;
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
					prog += len;
					final int done = prog;
					mMainHandler.post(new Runnable() {

						@Override
						public void run() {
							if (progressChange != null) {
								progressChange.onProgressChange(contentLen, done);
							}
						}
					});
				}
			} finally {
				os.close();
				is.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
