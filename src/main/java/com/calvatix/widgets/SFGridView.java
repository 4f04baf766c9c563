/*
 * Lays out adapter items in a grid of fixed-size cells under a vertical offset, and creates views
 * only for the rows that reach into its height. Touch events feed a GestureDetector. Its listener
 * and GridRelayoutTask get the offset and the Scroller through the static accessors. On each pass,
 * onLayout reads the scroller, clamps scrollY, places the visible items, and moves the views that
 * left the window into ViewRecycler for reuse through adapter.getView.
 */
package com.calvatix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import unnamed.GridGestureListener;
import unnamed.GridRelayoutTask;

public class SFGridView extends ViewGroup {
	private BaseAdapter adapter;
	private final String tag = "SFGridView";

	/**
	 * These sizes are fixed pixel values. With them, onMeasure reports 1230 by 630 pixels whatever
	 * the parent asks.
	 */
	private int itemWidth = 400;
	private int itemHeight = 200;
	private int columns = 3;
	private int rows = 3;
	private int horizontalSpacing = 10;
	private int verticalSpacing = 10;

	private int scrollY = 0;

	private GestureDetector.OnGestureListener gestureListener;// 手势监听器
	private ViewRecycler recycler;
	private GestureDetector gestureDetector;
	private Scroller scroller;

	public SFGridView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		gestureListener = new GridGestureListener(this);
		recycler = new ViewRecycler();
		gestureDetector = new GestureDetector(context, gestureListener);
		scroller = new Scroller(context);
	}

	public static int getScrollY(SFGridView gridView) {
		return gridView.scrollY;
	}

	public static void setScrollY(SFGridView gridView, int scrollY) {
		gridView.scrollY = scrollY;
	}

	public static Scroller getScroller(SFGridView gridView) {
		return gridView.scroller;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension((itemWidth + horizontalSpacing) * columns,
				(itemHeight + verticalSpacing) * rows);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// While the scroller has not finished, its current Y becomes the offset and a
		// GridRelayoutTask is posted for this view. This happens even when there is no adapter.
		if (scroller.computeScrollOffset()) {
			scrollY = scroller.getCurrY();
			Log.d(tag, "computeScrollOffset " + scrollY);
			post(new GridRelayoutTask(this));
		}

		if (adapter == null || adapter.getCount() <= 0)
			return;

		// The clamp on the next line keeps scrollY between 0 and the offset where the last row's
		// bottom meets the view's bottom. For example, 10 items in 3 columns make (10+2)/3 = 4
		// rows, and with a height of 630 the limit is 3*210+200-630 = 200. Content shorter than
		// the view holds the offset at 0.
		int count = adapter.getCount(), firstVisibleRow, firstVisibleItemIndex, left, top, row, column, lastIndex = 0;
		// scrollY stays between the top and the bottom of the last row at the bottom edge
		scrollY = Math.max(0, Math.min(scrollY, ((count + columns - 1) / columns - 1) * (itemHeight + verticalSpacing) + itemHeight - getHeight()));
		// Integer division picks the row that holds the top edge, even if that row is only partly
		// visible. An offset of 250 gives row 250/210 = 1 and first item 3.
		firstVisibleRow = scrollY / (itemHeight + verticalSpacing);
		firstVisibleItemIndex = firstVisibleRow * columns;
		int i;
		for (i = firstVisibleItemIndex; i < count; i++) {
			row = i / columns;
			column = i % columns;

			left = column * (itemWidth + horizontalSpacing);
			top = row * (itemHeight + verticalSpacing) - scrollY;
			if (top >= getHeight()) {
				break;
			}
			lastIndex = i;

			// A view already active for this index is laid out again without calling the adapter,
			// so its content is not rebound. A new index gets a scrap view converted by getView,
			// measured exactly to the cell size and added without a layout request.
			View itemView = recycler.activeViews.get(i);
			if (itemView == null) {
				View scrapView = recycler.getScrapView();
				itemView = adapter.getView(i, scrapView, this);
				itemView.measure(MeasureSpec.makeMeasureSpec(
						itemWidth, MeasureSpec.EXACTLY), MeasureSpec
						.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				addViewInLayout(itemView, -1, new LayoutParams(itemWidth, itemHeight), true);
			}
			recycler.activeViews.put(i, itemView);
			itemView.layout(left, top, left + itemWidth, top + itemHeight);
		}
		// Every index outside firstVisibleItemIndex..lastIndex gives its view back to the scrap
		// list and removes it from the hierarchy.
		for (i = 0; i < firstVisibleItemIndex; i++) {
			View itemView = recycler.recycleView(i);
			// 回收View
			if (itemView != null) {
				removeViewInLayout(itemView);
			}
		}
		for (int j = lastIndex + 1; j < count; j++) {
			View itemView = recycler.recycleView(j);
			// 回收View
			if (itemView != null) {
				removeViewInLayout(itemView);
			}
		}
	}

	final class ViewRecycler {
		SparseArray<View> activeViews = new SparseArray<View>();
		private List<View> scrapViews = new ArrayList<View>();

		public ViewRecycler() {
		}

		public final View recycleView(int position) {
			View recycledView = activeViews.get(position);

			activeViews.put(position, null);
			if (recycledView != null) {
				scrapViews.add(recycledView);
			}
			return recycledView;
		}

		/**
		 * Pops from the end, so the view recycled most recently is reused first. Returns null when
		 * the list is empty.
		 */
		public final View getScrapView() {
			View view = null;
			if (scrapViews.size() > 0) {
				int index = scrapViews.size() - 1;
				for (; index >= 0; index--) {
					view = scrapViews.remove(index);
					if (view != null) {
						break;
					}
				}
			}
			return view;
		}
	}
}
