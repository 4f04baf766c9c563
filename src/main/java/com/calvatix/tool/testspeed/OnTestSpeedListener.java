package com.calvatix.tool.testspeed;

/**
 * What a TestSpeedTask reports, on the main thread.
 */
public interface OnTestSpeedListener {

    void onTestStart();

    void onConnectSucceed(int responseCode, long costTime);

    void onReading(long readingSize, long costTime, long speed);

    void onTestOver(long readingSize, long costTime, long speed);

    void onTestError(Throwable throwable);

    void onCancelled();
}
