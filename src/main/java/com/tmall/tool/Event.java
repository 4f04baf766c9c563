/*
 * Reports page views and events to two analytics libraries at once, MobclickAgent and EasyTracker,
 * turning a Page into its category label. Calls to onPageStart and onPageStop should pair with the
 * same page name for MobclickAgent. Only the start also sends an EasyTracker screen view.
 */
package com.tmall.tool;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件统计封装类
 */
public class Event {
    public enum Page {
        Home,
    }

    public static void onPageStart(Context context, String pagename) {
        MobclickAgent.onPageStart(pagename);
        EasyTracker tracker = EasyTracker.getInstance(context);
        // The "&cd" field names the screen on the tracker, so the app view built next carries this
        // page name.
        tracker.set("&cd", pagename);
        Map<String, String> screenViewParams = MapBuilder.createAppView().build();
        tracker.send(screenViewParams);
    }

    public static void onPageStop(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static String getPage(Page p) {
        // A null page yields an empty string, which sendEvent then uses as the category.
        String v = "";
        if (p == null)
            return v;

        switch (p) {
            case Home:
                v = "首页";
                break;
        }
        return v;
    }

    public static void sendEvent(Context context, Page p, String action, String label, long value) {
        // Any exception from either library is swallowed, so a reporting failure never reaches the
        // caller. MobclickAgent gets the action as the event id and all four values as string
        // parameters.
        try {
            String category = getPage(p);
            EasyTracker easyTracker = EasyTracker.getInstance(context);
            easyTracker.send(MapBuilder.createEvent(category, action, label,
                    value).build());

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("category", category);
            params.put("action", action);
            params.put("label", label);
            params.put("value", String.valueOf(value));
            MobclickAgent.onEvent(context, action, params);
        } catch (Exception e) {
        }
    }
}
