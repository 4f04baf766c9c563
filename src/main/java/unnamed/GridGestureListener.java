package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calvatix.widgets.SFGridView;

public final class GridGestureListener implements GestureDetector.OnGestureListener {

    final SFGridView grid;

    public GridGestureListener(SFGridView grid) {
        this.grid = grid;
    }

    @Override public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override public final void onShowPress(MotionEvent e) {
    }

    @Override public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        SFGridView.setScrollY(grid, SFGridView.getScrollY(grid) + (int) distanceY);
        grid.requestLayout();
        return true;
    }

    @Override public final void onLongPress(MotionEvent e) {
    }

    @Override public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        SFGridView.getScroller(grid).fling(0, SFGridView.getScrollY(grid), 0, (int) -velocityY, 0, 0, 0, Integer.MAX_VALUE);
        grid.requestLayout();
        return true;
    }

}
