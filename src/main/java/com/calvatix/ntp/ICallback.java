package com.calvatix.ntp;

/**
 * Called on the main thread once Time has its offset from a time server.
 */
public interface ICallback {
    void onResponse();
}
