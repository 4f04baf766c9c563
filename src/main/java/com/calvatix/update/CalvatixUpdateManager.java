package com.calvatix.update;

import android.content.Context;

import com.calvatix.update.config.Config;

/**
 * The way in from outside the package: sets the check's URL and popup, and runs a check.
 */
public class CalvatixUpdateManager {

    public static void setUpdateUrl(String url) {
        Config.UPDATE_URL = url;
    }

    public static void setShowPopupDialogAuto(boolean show) {
        Config.isShowPopupDialogAuto = show;
    }

    public static void update(Context context) {
        new CalvatixUpdateImpl(context).checkUpdate();
    }
}
