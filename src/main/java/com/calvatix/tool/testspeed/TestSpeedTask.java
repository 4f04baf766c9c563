/*
 * Measures the download speed of a URL on an AsyncTask. The background step connects, reports the
 * response code and connect time, then reads the body in 10 KB chunks. While reading it publishes
 * speed samples at most once per mPerTimeMillis and stops after mMaxTimeMillis, then publishes a
 * final total. Every report, including errors and the final result, travels as a ContentProvider
 * through publishProgress. onProgressUpdate routes each one to the listener on the UI thread
 * according to which fields are set.
 */
package com.calvatix.tool.testspeed;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TestSpeedTask extends AsyncTask<Void, ContentProvider, ContentProvider> {

    private String url = null;
    private OnTestSpeedListener listener = null;
    /**
     * These defaults are always overwritten by the only constructor.
     */
    private long mMaxTimeMillis = 10 * 1000;
    private long mPerTimeMillis = 100;


    /**
     * Protected, so callers outside the package start the task through
     * TestSpeedTools.startTestSpeed.
     */
    protected TestSpeedTask(String url, long maxTimeMillis, long perTimeMillis, OnTestSpeedListener listener) {
        this.url = url;
        this.mMaxTimeMillis = maxTimeMillis;
        this.mPerTimeMillis = perTimeMillis;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onTestStart();
        }
    }

    @Override
    protected ContentProvider doInBackground(Void... params) {
        // A task cancelled before it starts skips the network entirely.
        if (isCancelled()) return null;
        HttpURLConnection httpUrlConnection = null;
        InputStream is = null;
        try {
            httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();
            httpUrlConnection.setRequestMethod("GET");
            httpUrlConnection.setConnectTimeout(5000);
            httpUrlConnection.setReadTimeout(5000);
            // startTime is taken before connect, so the connect report and the final cost both
            // include the time to open the connection and read the status line.
            long startTime = System.currentTimeMillis();
            httpUrlConnection.connect();
            int responseCode = httpUrlConnection.getResponseCode();
            long connectEndTime = System.currentTimeMillis();
            ContentProvider contentProvider = new ContentProvider();
            contentProvider.setResponseCode(responseCode);
            contentProvider.setCostTime(connectEndTime - startTime);
            // Only this report carries a response code, which onProgressUpdate uses to send it to
            // onConnectSucceed.
            publishProgress(contentProvider);
            // For any code other than 200, nothing is read and the method falls through to return
            // null after the connect report.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                long readingSize = 0;
                long lastTime = 0;
                long lastSize = 0;
                is = httpUrlConnection.getInputStream();
                byte[] buf = new byte[10240];
                while (true) {
                    int realReadSize = is.read(buf);
                    if (realReadSize == -1) {
                        break;
                    }
                    // Checked after every chunk; a cancelled task returns null, and the finally
                    // block still closes the stream and connection.
                    if (isCancelled()) return null;
                    readingSize += realReadSize;
                    // Time since the connection finished. Once it passes mMaxTimeMillis the loop
                    // ends even if more data remains, which caps the test length.
                    long offset = System.currentTimeMillis() - connectEndTime;
                    if (offset <= mMaxTimeMillis) {
                        long readingTimeOffset;
                        // The first sample window is measured from the end of the connect step,
                        // and later windows from the previous sample.
                        if (lastTime == 0) {
                            readingTimeOffset = System.currentTimeMillis() - connectEndTime;
                        } else {
                            readingTimeOffset = System.currentTimeMillis() - lastTime;
                        }
                        if (readingTimeOffset >= mPerTimeMillis) {
                            lastTime = System.currentTimeMillis();
                            ContentProvider readingCP = new ContentProvider();
                            readingCP.setReadingSize(readingSize);
                            readingCP.setCostTime(System.currentTimeMillis() - connectEndTime);
                            // Bytes per second over the window: 51,200 new bytes over 200 ms gives
                            // 51,200 × 1000 / 200 = 256,000. The window here is at least
                            // mPerTimeMillis long.
                            readingCP.setSpeed((readingSize - lastSize) * 1000 / readingTimeOffset);
                            lastSize = readingSize;
                            publishProgress(readingCP);
                        }
                    } else {
                        break;
                    }
                }
                // Unlike the interim samples, the final cost runs from startTime, so the average
                // speed includes the connect time.
                long cost = System.currentTimeMillis() - startTime;
                ContentProvider finishedCP = new ContentProvider();
                finishedCP.setReadingSize(readingSize);
                finishedCP.setCostTime(cost);
                finishedCP.setSpeed(readingSize * 1000 / cost);
                // The flag marks the report with no response code and no throwable that
                // onProgressUpdate sends to onTestOver.
                finishedCP.isFinished = true;
                publishProgress(finishedCP);
                return finishedCP;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ContentProvider contentProvider = new ContentProvider();
            contentProvider.setThrowable(e);
            publishProgress(contentProvider);
        } catch (Error e) {
            e.printStackTrace();
            ContentProvider contentProvider = new ContentProvider();
            contentProvider.setThrowable(e);
            publishProgress(contentProvider);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(ContentProvider... progress) {
        try {
            ContentProvider contentProvider = progress[0];
            if (listener == null || contentProvider == null) return;
            // The checks run in this order, so the connect report always goes to onConnectSucceed
            // and the finished flag is checked only after throwables.
            if (contentProvider.getResponseCode() > 0) {
                listener.onConnectSucceed(contentProvider.getResponseCode(), contentProvider.getCostTime());
            } else if (contentProvider.getThrowable() != null) {
                listener.onTestError(contentProvider.getThrowable());
            } else if (contentProvider.isFinished) {
                listener.onTestOver(contentProvider.getReadingSize(), contentProvider.getCostTime(), contentProvider.getSpeed());
            } else {
                listener.onReading(contentProvider.getReadingSize(), contentProvider.getCostTime(), contentProvider.getSpeed());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancelled(ContentProvider result) {
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @Override
    protected void onPostExecute(ContentProvider result) {

    }
}
