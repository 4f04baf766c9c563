package com.calvatix.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales views laid out for a standard screen (1280x720 unless set) to the real screen.
 */
public class CalvatixLayout {
    private static CalvatixLayout instance;
    private final DisplayMetrics metrics;
    private int standardWidth = 1280;
    private int standardHeight = 720;

    private CalvatixLayout(Resources resources) {
        metrics = resources.getDisplayMetrics();
    }

    /** A null context takes the system's display metrics. */
    public static synchronized CalvatixLayout getInstance(Context context) {
        if (instance == null) {
            instance = new CalvatixLayout(context != null ? context.getResources() : Resources.getSystem());
        }
        return instance;
    }

    public void setStandardedScreenPix(int width, int height) {
        standardWidth = width;
        standardHeight = height;
    }

    public int getNumberWidth(int width) {
        return Math.round(width * (float) metrics.widthPixels / standardWidth);
    }

    public int getNumberHeight(int height) {
        return Math.round(height * (float) metrics.heightPixels / standardHeight);
    }

    /** Scales sizes, margins, paddings and text sizes of the view and all its children. */
    public void compact(View view) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = getNumberWidth(lp.width);
            if (lp.height > 0) lp.height = getNumberHeight(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(getNumberWidth(mlp.leftMargin), getNumberHeight(mlp.topMargin),
                        getNumberWidth(mlp.rightMargin), getNumberHeight(mlp.bottomMargin));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(getNumberWidth(view.getPaddingLeft()), getNumberHeight(view.getPaddingTop()),
                getNumberWidth(view.getPaddingRight()), getNumberHeight(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getNumberWidth(Math.round(text.getTextSize())));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                compact(group.getChildAt(i));
            }
        }
    }
}
