package com.calvatix.update.http;

public interface IHttpCallback {
    void onGetData(Object o);

    void onError(String str);
}
