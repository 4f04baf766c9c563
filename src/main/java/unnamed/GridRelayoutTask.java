package unnamed;

import com.calvatix.widgets.SFGridView;

public final class GridRelayoutTask implements Runnable {

    final SFGridView grid;

    public GridRelayoutTask(SFGridView grid) {
        this.grid = grid;
    }

    @Override public final void run() {
        grid.requestLayout();
    }

}
