package com.calvatix.update.http;

import com.calvatix.update.task.IHttpTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GETs the task's URL with its parameters; the reply goes through the task's
 * getResultJsonObject to onGetData, a failure to onError.
 */
public class TaskRunnable implements Runnable {
    private final IHttpCallback mCallback;
    private final IHttpTask<?> mTask;

    public TaskRunnable(IHttpCallback callback, IHttpTask<?> task) {
        mCallback = callback;
        mTask = task;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            String url = getUrl();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                mCallback.onError("HTTP " + code + " " + url);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            mCallback.onGetData(mTask.getResultJsonObject(out.toString("UTF-8")));
        } catch (Exception e) {
            mCallback.onError(String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private String getUrl() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(mTask.getHttpUrl());
        Map<String, String> params = mTask.getParams();
        if (params != null) {
            char sep = sb.indexOf("?") < 0 ? '?' : '&';
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        }
        return sb.toString();
    }
}
