package com.calvatix.update.listener;

import com.calvatix.update.bean.CalvatixUpdateBean;

public interface OnCheckUpdateListener {
    /** status: 0 update, 1 none, 2 forced update, 3 error (bean null). */
    void onCheckUpdateComplete(int status, CalvatixUpdateBean bean);
}
