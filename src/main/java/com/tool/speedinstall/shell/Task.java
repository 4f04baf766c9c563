/*
 * Runs doInBackground on a new thread for each execute call and hands the result to the callback
 * on the handler's thread. When no handler is given, that is the main thread.
 */
package com.tool.speedinstall.shell;

import android.os.Handler;
import android.os.Looper;

public abstract class Task<T> implements Runnable {

	private Handler mHandler;
	private Callback<T> mCallback;

	public Task(Handler handler) {
		mHandler = null == handler ? new Handler(Looper.getMainLooper())
				: handler;
	}

	public void setCallback(Callback<T> callback) {
		mCallback = callback;
	}

	public void execute() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		final T result = doInBackground();
		publishResult(result);
	}

	private void publishResult(final T result) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// The callback is read only when the posted runnable runs, so a callback set after
				// execute but before delivery still gets the result.
				if (null != mCallback)
					mCallback.onResult(result);
			}
		});
	}

	protected abstract T doInBackground();

	/**
	 * interface to receive task done data.
	 * 
	 * @param <T>
	 *            data params
	 */
	public interface Callback<T> {

		void onResult(T result);
	}
}
