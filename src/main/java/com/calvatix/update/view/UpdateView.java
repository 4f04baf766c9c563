package com.calvatix.update.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvatix.update.data.StaticData;

/**
 * The update dialog's view: the update log, confirm and cancel buttons, and a download progress bar
 * shown in place of the buttons.
 */
public class UpdateView extends LinearLayout {
    private final StaticData mData;
    private final TextView mContent;
    private final LinearLayout mButtonLinear;
    private final Button mConfirmBtn;
    private final Button mCancelBtn;
    private final ProgressBar mProgressBar;

    public UpdateView(Context context) {
        super(context);
        mData = StaticData.getInstance(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF46556B);
        int pad = mData.getNumberWidth(30);
        setPadding(pad, pad, pad, pad);
        mContent = new TextView(context);
        mContent.setTextColor(Color.WHITE);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mData.getNumberWidth(26));
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mButtonLinear = new LinearLayout(context);
        mButtonLinear.setGravity(Gravity.CENTER);
        mConfirmBtn = addButton("立即更新");
        mCancelBtn = addButton("以后再说");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        addView(mButtonLinear, lp);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, lp);
        showButtonLinear();
    }

    private Button addButton(String text) {
        Button btn = new Button(getContext());
        btn.setText(text);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mData.getNumberWidth(24));
        LayoutParams lp = new LayoutParams(mData.getNumberWidth(200), LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = mData.getNumberWidth(20);
        mButtonLinear.addView(btn, lp);
        return btn;
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void showButtonLinear() {
        mButtonLinear.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
    }

    public void showProgressLinear() {
        mButtonLinear.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    /** May be called off the main thread. */
    public void setProgressAsync(final int progress) {
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setProgress(progress);
            }
        });
    }

    public void setOnConfirmBtnListener(OnClickListener listener) {
        mConfirmBtn.setOnClickListener(listener);
    }

    public void setOnCancelBtnListener(OnClickListener listener) {
        mCancelBtn.setOnClickListener(listener);
    }

    public void requestConfirmBtnFocus() {
        mConfirmBtn.requestFocus();
    }
}
