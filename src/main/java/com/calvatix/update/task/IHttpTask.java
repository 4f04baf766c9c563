package com.calvatix.update.task;

import java.util.HashMap;
import java.util.Map;

/**
 * A GET request: its URL and parameters, and how its JSON reply becomes a T.
 */
public interface IHttpTask<T> {
    T getResultJsonObject(String json);

    String getHttpUrl();

    void setHttpUrl(String url);

    void setParams(HashMap<String, String> httpMaps);

    Map<String, String> getParams();
}
