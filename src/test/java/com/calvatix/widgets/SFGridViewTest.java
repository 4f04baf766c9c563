package com.calvatix.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SFGridViewTest {
	private final List<Integer> asked = new ArrayList<Integer>();
	private final List<View> converts = new ArrayList<View>();
	private final View[] views = new View[30];
	private SFGridView grid;

	private void frames(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(long down, int action, int y) {
		grid.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100, y, 0));
		frames(16);
	}

	@Test
	public void laysOutVisibleRowsScrollsRecyclesAndFlings() {
		ShadowChoreographer.setPaused(true); // one layout a frame
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		grid = new SFGridView(activity, null);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() { return 30; }
			public Object getItem(int i) { return i; }
			public long getItemId(int i) { return i; }
			public View getView(int i, View convert, ViewGroup parent) {
				asked.add(i);
				if (convert != null) converts.add(convert);
				TextView tile = convert != null ? (TextView) convert : new TextView(parent.getContext());
				tile.setText("item " + i);
				return views[i] = tile;
			}
		});
		activity.setContentView(grid);
		frames(16);
		// a drag down at the top goes nowhere
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, 100);
		for (int y = 150; y <= 400; y += 50) touch(down, MotionEvent.ACTION_MOVE, y);
		assertEquals(0, SFGridView.getScrollY(grid));
		assertEquals(630, grid.getHeight());
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8), asked);
		assertEquals(400, views[0].getMeasuredWidth());
		assertEquals(200, views[8].getMeasuredHeight());
		assertEquals(410, views[4].getLeft());
		assertEquals(420, views[8].getTop());

		// scroll up by 450 in steps, a layout after each
		View[] first = views.clone();
		down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, 500);
		for (int y = 450; y >= 50; y -= 50) touch(down, MotionEvent.ACTION_MOVE, y);
		assertEquals(450, SFGridView.getScrollY(grid));
		assertEquals(-30, views[6].getTop());
		assertEquals(600, views[15].getTop());
		assertEquals(12, grid.getChildCount());
		// rows 0 and 1 left: their views came back for row 5 or wait as scrap
		assertEquals(Arrays.asList(first[2], first[1], first[0]), converts);
		for (int i = 3; i < 6; i++) assertNull(first[i].getParent());
		for (int i = 6; i < 18; i++) assertEquals("item " + i, ((TextView) views[i]).getText().toString());

		asked.clear();
		grid.requestLayout();
		frames(16);
		assertTrue(asked.isEmpty());
		assertEquals(-30, views[6].getTop());
		assertEquals(600, views[17].getTop());
		assertEquals(12, grid.getChildCount());

		// a fast swipe up keeps scrolling after the finger leaves
		down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, 600);
		touch(down, MotionEvent.ACTION_MOVE, 500);
		touch(down, MotionEvent.ACTION_UP, 400);
		int lifted = SFGridView.getScrollY(grid);
		frames(100);
		int later = SFGridView.getScrollY(grid);
		frames(100);
		assertTrue(lifted + " " + later, later > lifted && SFGridView.getScrollY(grid) > later);
		// it stops with the last row at the bottom edge
		frames(3000);
		assertEquals(1460, SFGridView.getScrollY(grid));
		assertEquals(630, views[29].getBottom());
		assertSame(grid, views[27].getParent());
	}
}
