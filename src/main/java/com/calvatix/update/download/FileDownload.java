package com.calvatix.update.download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.calvatix.update.config.Config;
import com.calvatix.update.thread.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on the thread pool; the callback is called on that thread.
 */
public class FileDownload {
    private static final String TAG = "calvatix_udapte FileDownload";
    private volatile boolean mStopped;

    public interface OnDownloadCallBack {
        void onDownloadFinish(File file);

        void onDownloading(int progress, int total);
    }

    public void downloadFile(Context context, final String url, String fileName,
            final OnDownloadCallBack callBack, boolean toExternalStorage) {
        File dir = toExternalStorage ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        // fileName is the url's last segment with its leading "/"
        final File file = new File(dir, fileName.replaceFirst("^/+", ""));
        mStopped = false;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                download(url, file, callBack);
            }
        });
    }

    public void stopDownload() {
        mStopped = true;
    }

    private void download(String url, File file, OnDownloadCallBack callBack) {
        boolean done = false;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int progress = 0;
                int n;
                while (!mStopped && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    progress += n;
                    if (total > 0) {
                        callBack.onDownloading(progress, total);
                    }
                }
                done = !mStopped;
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            if (Config.isShowLog) Log.e(TAG, "download " + url + " failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (done) {
            callBack.onDownloadFinish(file);
        } else {
            file.delete();
        }
    }
}
