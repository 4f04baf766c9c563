/*
 * Switches full-screen FrameView pages inside one container ViewGroup and keeps a back stack of
 * them. Pages are made lazily by onInitFrameView, which subclasses override, and cached by class
 * name. Each switch pushes the page, detaches the current one and attaches the new one. Key,
 * touch, resume and pause calls from the host reach only the current page, and back presses go to
 * that page before the stack is popped.
 */
package com.calvatix.frame;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Stack;

public class FrameManager {
    private ViewGroup mContainer = null;
    private FrameView mCurrentView = null;
    private HashMap<String, FrameView> mViews = null;
    private Stack<FrameView> mViewStack;

    public FrameManager(ViewGroup root) {
        this.mContainer = root;
        this.mViews = new HashMap<>();
        this.mViewStack = new Stack<>();
    }

    public FrameView getCurrentFrame() {
        return this.mCurrentView;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return this.mCurrentView != null ? this.mCurrentView.dispatchKeyEvent(event) : false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return this.mCurrentView != null ? this.mCurrentView.dispatchTouchEvent(event) : false;
    }

    /**
     * Does nothing when the target is null or already current, so the current page is neither
     * re-attached nor given the new argument.
     */
    private void switchView(FrameView currentView, Bundle arg) {
        if (currentView != this.mCurrentView && currentView != null) {
            if (this.mCurrentView != null) {
                this.mCurrentView.detach();
            }
            this.mCurrentView = currentView;
            this.mCurrentView.attach(this.mContainer, this.mCurrentView.getInAnimation(), arg);
        }
    }

    /**
     * The page is pushed even when it is already current, so the same page can sit on the stack
     * twice and then needs two back steps to leave.
     */
    public void switchView(Class clazz, Bundle param) {
        FrameView view = getFrameView(clazz.getName());
        if (view != null) {
            this.mViewStack.add(view);
            switchView(view, param);
        }
    }

    /**
     * Clearing removes only the cache entry; an instance already on the back stack stays there
     * while getFrameView builds a new one.
     */
    public void switchView(Class clazz, Bundle param, boolean isClearCache) {
        if (isClearCache && this.mViews.get(clazz.getName()) != null) {
            this.mViews.remove(clazz.getName());
        }
        switchView(clazz, param);
    }

    public void onResume() {
        if (this.mCurrentView != null && !this.mCurrentView.isResume()) {
            this.mCurrentView.resume(true);
            this.mCurrentView.onResume();
        }
    }

    public void onPause() {
        if (this.mCurrentView != null && this.mCurrentView.isResume()) {
            this.mCurrentView.resume(false);
            this.mCurrentView.onPause();
        }
    }

    /**
     * The current page may consume back first, and otherwise finish decides; with no current page
     * it returns false.
     */
    public boolean onBackPressed() {
        if (this.mCurrentView != null && (this.mCurrentView.onBackPressed() || finish())) {
            return true;
        }
        return false;
    }

    /**
     * Pops the top page and shows the one below: stack [A,B] becomes [A] and A is attached again
     * with a null argument. Popping the last page empties the stack, leaves that page shown and
     * returns false.
     */
    public boolean finish() {
        if (this.mViewStack == null || this.mViewStack.size() <= 0) {
            return false;
        }
        this.mViewStack.pop();
        if (this.mViewStack.size() > 0) {
            FrameView frameView = this.mViewStack.lastElement();
            if (frameView != null) {
                switchView(frameView, null);
                return true;
            }
        }
        return false;
    }

    /**
     * A null from onInitFrameView is stored, but get still yields null, so the next lookup calls
     * onInitFrameView again.
     */
    private FrameView getFrameView(String className) {
        FrameView view = this.mViews.get(className);
        if (view == null) {
            view = onInitFrameView(className);
            this.mViews.put(className, view);
            if (view != null) {
                view.setFrameManager(this);
            }
        }
        return view;
    }

    /**
     * The base version returns null, so without an override every class-based switch does nothing.
     */
    public FrameView onInitFrameView(String className) {
        return null;
    }
}
