/*
 * Static helpers that start a TestSpeedTask with the given URL and timings, cancel it, and format
 * a bytes-per-second count as a K or M string. Speed units are decimal, using 1000 rather than
 * 1024.
 */
package com.calvatix.tool.testspeed;

import java.text.DecimalFormat;

public class TestSpeedTools {

    /**
     * 开始进行带宽测试
     *
     * @param url                测试地址
     * @param perTimeMillis      间隔时间(毫秒)
     * @param onTestSpeedListener 实现接口
     * @return TestSpeedTask
     */
    public static TestSpeedTask startTestSpeed(String url, long maxTimeMillis, long perTimeMillis, OnTestSpeedListener onTestSpeedListener) {
        TestSpeedTask testSpeedTask = new TestSpeedTask(url, maxTimeMillis, perTimeMillis, onTestSpeedListener);
        // AsyncTask requires execute to be called on the main thread, and each task can run only
        // once.
        testSpeedTask.execute();
        return testSpeedTask;
    }

    /**
     * 取消带宽测试
     *
     * @param testSpeedTask 要取消的 TestSpeedTask
     */
    public static void cancelTestSpeed(TestSpeedTask testSpeedTask) {
        // cancel(true) interrupts the worker thread, and doInBackground also checks isCancelled
        // between reads.
        if (testSpeedTask != null) testSpeedTask.cancel(true);
    }

    /**
     * 转换实体大小成有单位的字符串
     * 只提供K、M单位
     *
     * @param size 字节数
     * @return 格式化单位的字符串
     */
    public static String convertSpeedToString(long size) {
        String resultStr = "0";
        String unit = "K";
        // Examples: 150,000,000 gives "150M/s", 2,500,000 gives "2.5M/s", 1,500 gives "1K/s", and
        // anything below 1,000, including negatives, gives "0K/s".
        if (size >= 1000000L) {
            double tempSize = size / 1000000d;
            if (tempSize >= 100) {
                resultStr = String.valueOf((int) tempSize);
            } else {
                resultStr = new DecimalFormat("0.0").format(tempSize);
            }
            unit = "M";
        } else if (size >= 1000L) {
            double tempSize = size / 1000d;
            resultStr = String.valueOf((int) tempSize);
            unit = "K";
        }
        return resultStr + unit + "/s";
    }

}
