package com.tmall.tool;

import android.app.Activity;

/**
 * Reports the page that a subclass sets in mPage to analytics while it is in the foreground.
 */
public class BaseActivity extends Activity {
	protected Event.Page mPage;

	@Override
	protected void onResume() {
		super.onResume();
		Event.onPageStart(this, Event.getPage(mPage));
	}

	@Override
	protected void onPause() {
		super.onPause();
		Event.onPageStop(this, Event.getPage(mPage));
	}
}
