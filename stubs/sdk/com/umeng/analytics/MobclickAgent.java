// Stand-in for the Umeng analytics SDK: logs the pages and events it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onPageStart(String page) {
        Log.i("MobclickAgent", "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i("MobclickAgent", "onPageEnd " + page);
    }

    public static void onEvent(Context context, String id, Map<String, String> params) {
        Log.i("MobclickAgent", "onEvent " + id + " " + params);
    }
}
