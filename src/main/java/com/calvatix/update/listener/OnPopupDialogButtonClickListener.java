package com.calvatix.update.listener;

import com.calvatix.update.bean.CalvatixUpdateBean;

public interface OnPopupDialogButtonClickListener {
    void onConfirm(CalvatixUpdateBean bean);

    void onCanel(CalvatixUpdateBean bean);
}
