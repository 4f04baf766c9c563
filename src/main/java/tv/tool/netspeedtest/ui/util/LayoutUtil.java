package tv.tool.netspeedtest.ui.util;

import android.view.View;

import com.calvatix.layout.CalvatixLayout;

/**
 * Scales sizes laid out for the standard screen through CalvatixLayout.
 */
public class LayoutUtil {

	public static int w(int width) {
		return CalvatixLayout.getInstance(null).getNumberWidth(width);
	}

	public static int h(int height) {
		return CalvatixLayout.getInstance(null).getNumberHeight(height);
	}

	/**
	 * @param compact whether the view tree is scaled to the real screen
	 */
	public static void initLayout(View view, boolean compact) {
		if (compact) {
			CalvatixLayout.getInstance(null).compact(view);
		}
	}
}
