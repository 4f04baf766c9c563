package com.tool.speedinstall.network.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP GET run on its own thread; the body is turned into T by response() and handed to the
 * callback on that thread.
 */
public abstract class Request<T> {
	public static final int ERROR_IO = -1;

	private final String mUrl;
	private Callback<T> mCallback;

	public interface Callback<T> {
		void onResponse(T response);

		void onErrorResponse(int errCode);
	}

	public Request(String url) {
		mUrl = url;
	}

	public void setCallback(Callback<T> callback) {
		mCallback = callback;
	}

	public void request() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				perform();
			}
		}).start();
	}

	private void perform() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(mUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				if (mCallback != null) mCallback.onErrorResponse(code);
				return;
			}
			InputStream is = connection.getInputStream();
			try {
				T result = response(is);
				if (mCallback != null) mCallback.onResponse(result);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (mCallback != null) mCallback.onErrorResponse(ERROR_IO);
		} finally {
			if (connection != null) connection.disconnect();
		}
	}

	protected abstract T response(InputStream is);
}
