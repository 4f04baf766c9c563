/*
 * Keeps one process-wide offset between the elapsed-realtime clock and wall-clock time, so
 * currentTimeMillis can add it to elapsed realtime instead of reading the system clock. update and
 * syncUpdate both reorder the shared hosts array in place and pass it to an NtpClientTask. update
 * runs that task on a new thread and reports through NtpSyncCallback, while syncUpdate runs it on
 * the caller's thread with NtpOffsetSetter. setOffsetByNTPOffet turns an NTP offset into the
 * stored offset.
 */
package com.calvatix.ntp;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;

import unnamed.NtpClientTask;
import unnamed.NtpOffsetSetter;
import unnamed.NtpSyncCallback;
import unnamed.RandomComparator;
import unnamed.RandomOrderComparator;

/**
 * 获取当前精确时间。
 */
@SuppressWarnings("unused")
public final class Time {

    /**
     * Starts as the wall-clock minus elapsed-realtime gap at class load, so before any sync
     * currentTimeMillis tracks the system clock. It is volatile so a write from the worker thread
     * is seen by every reader.
     */
    private static volatile long offset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    private static volatile String[] hosts = new String[]{
            "ntp.api.bz",
            "ntp.sjtu.edu.cn",
            "s2f.time.edu.cn",
            "s2g.time.edu.cn",
            "133.100.11.8",
            "203.117.180.36",
            "time.asia.apple.com",
            "130.149.17.21",
            "clock.via.net",
            "ntp.nasa.gov",
            "time.windows.com"
    };

    /**
     * Only the reference is stored, so a later update or syncUpdate sorts the caller's own array
     * in place.
     */
    public static void setHosts(String[] hosts) {
        Time.hosts = hosts;
    }

    public static void update(ICallback callback) {
        // The sort reorders the shared hosts array in place, and the same array then goes to the
        // worker.
        Arrays.sort(hosts, new RandomComparator());
        Handler handler = new Handler(Looper.getMainLooper());
        NtpClientTask worker = new NtpClientTask(handler, hosts);
        worker.callback = new NtpSyncCallback(callback);
        new Thread(worker).start();
    }

    public static void syncUpdate() {
        Arrays.sort(hosts, new RandomOrderComparator());
        Handler handler = new Handler(Looper.getMainLooper());
        NtpClientTask worker = new NtpClientTask(handler, hosts);
        worker.callback = new NtpOffsetSetter();
        // run() is called directly, so this blocks the calling thread until the worker returns.
        worker.run();
    }

    /**
     * 获取当前时间 timestamp，精确时间。
     *
     * @return timestamp
     */
    public static long currentTimeMillis() {
        // Elapsed realtime is not changed when the system clock is set, so this result moves only
        // when offset changes.
        return SystemClock.elapsedRealtime() + offset;
    }

    public static void setOffsetByNTPOffet(long ntpOffset) {
        // Example: wall clock 1,000,000, ntpOffset 500 and elapsed 200,000 give an offset of
        // 800,500, so currentTimeMillis returns 1,000,500 at that moment.
        offset = System.currentTimeMillis() + ntpOffset - SystemClock.elapsedRealtime();
    }
}
