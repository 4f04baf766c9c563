package com.calvatix.update.data;

import android.content.Context;

import com.calvatix.layout.CalvatixLayout;

/**
 * Sizes for the update dialog, scaled by CalvatixLayout from the standard screen.
 */
public class StaticData {
    private static StaticData instance;
    private final CalvatixLayout mLayout;

    private StaticData(Context context) {
        mLayout = CalvatixLayout.getInstance(context);
    }

    public static synchronized StaticData getInstance(Context context) {
        if (instance == null) {
            instance = new StaticData(context);
        }
        return instance;
    }

    public int getNumberWidth(int width) {
        return mLayout.getNumberWidth(width);
    }
}
