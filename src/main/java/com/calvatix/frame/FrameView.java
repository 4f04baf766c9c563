/*
 * Base class for a page run by FrameManager. It builds its content view once through
 * onViewCreated, then adds it to the container on attach and removes it on detach. The mResume
 * flag records whether onResume ran without a matching onPause, so attach, detach and
 * FrameManager's onResume and onPause never fire either hook twice in a row. Subclasses override
 * onViewCreated, the event hooks and getInAnimation.
 */
package com.calvatix.frame;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class FrameView {
    private Activity mActivity;
    private Bundle mArgument;
    private View mContent;
    private FrameManager mFrameManager;
    private ViewGroup mParent;
    private boolean mResume = false;

    public FrameView(Activity activity) {
        this.mActivity = activity;
    }

    protected boolean isResume() {
        return this.mResume;
    }

    protected void resume(boolean isResume) {
        this.mResume = isResume;
    }

    public Activity getActivity() {
        return this.mActivity;
    }

    protected View getContent() {
        return this.mContent;
    }

    /**
     * Returns false when no content view exists yet.
     */
    public boolean requestFocus() {
        return this.mContent != null ? this.mContent.requestFocus() : false;
    }

    protected View onViewCreated(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    protected FrameManager getFrameManager() {
        return this.mFrameManager;
    }

    protected void setFrameManager(FrameManager manager) {
        this.mFrameManager = manager;
    }

    /**
     * The default event hooks return false, so FrameManager reports the event as not handled.
     */
    protected boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    protected Bundle getArgument() {
        return this.mArgument;
    }

    protected Animation getInAnimation() {
        return null;
    }

    /**
     * The content is built only on the first attach with a non-null parent and reused after that,
     * while the argument is replaced every time, even with null. ViewGroup.addView throws if the
     * child already has a parent, and detach removes it first.
     */
    protected void attach(ViewGroup root, Animation animation, Bundle param) {
        this.mParent = root;
        this.mArgument = param;
        if (this.mParent != null) {
            if (this.mContent == null) {
                this.mContent = onViewCreated(LayoutInflater.from(this.mActivity), this.mParent);
            }
            if (this.mContent != null) {
                this.mParent.addView(this.mContent);
            }
        }
        // The animation starts only when there is content; FrameManager passes the page's own
        // getInAnimation.
        if (animation != null && this.mContent != null) {
            this.mContent.startAnimation(animation);
        }
        if (!this.mResume) {
            this.mResume = true;
            onResume();
        }
    }

    protected boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    /**
     * onPause runs before the content is removed, so it can still reach the attached view.
     */
    protected void detach() {
        if (this.mResume) {
            this.mResume = false;
            onPause();
        }
        if (this.mContent != null && this.mParent != null) {
            this.mParent.removeView(this.mContent);
        }
    }

    protected boolean onBackPressed() {
        return false;
    }
}
