package com.calvatix.tool.testspeed;

/**
 * One state of a speed test that TestSpeedTask publishes: the connection, a reading, the end or
 * an error.
 */
public class ContentProvider {

    private int responseCode;
    private long costTime;
    private long readingSize;
    private long speed;
    private Throwable throwable;
    public boolean isFinished = false;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public long getReadingSize() {
        return readingSize;
    }

    public void setReadingSize(long readingSize) {
        this.readingSize = readingSize;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
