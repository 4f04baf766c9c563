package com.calvatix.update.config;

public class Config {
    public static String UPDATE_URL = null;
    public static boolean isShowLog = true;
    public static boolean isShowPopupDialogAuto = false;
}
