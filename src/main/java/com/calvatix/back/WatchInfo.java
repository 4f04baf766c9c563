/*
 * Parcelable record of one app event: an action code from the ACTION constants, package and
 * version details, timing values and a system-app flag. writeToParcel fixes the field order, and
 * WatchInfoCreator has to read the fields back in that same order.
 */
package com.calvatix.back;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.WatchInfoCreator;

public class WatchInfo implements Parcelable {
    public static final int ACTION_CLOSE = 5;
    public static final Creator<WatchInfo> CREATOR = new WatchInfoCreator();
    public static final int ACTION_INSTALL = 2;
    public static final int ACTION_OPEN = 1;
    public static final int ACTION_UNINSTALL = 4;
    public static final int ACTION_UPDATE = 3;
    public int mAction;
    public long mActionID;
    public long mActionTime;
    public long mDuring;
    public boolean mIsSystem;
    public long mLastUpdateTime;
    public String mLabel = null;
    public String mPackageName = "";
    public String mVersionName;
    public int mVersionCode;


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.mAction);
        out.writeLong(this.mActionID);
        out.writeString(this.mPackageName);
        out.writeString(this.mLabel);
        out.writeString(this.mVersionName);
        out.writeInt(this.mVersionCode);
        out.writeLong(this.mActionTime);
        out.writeLong(this.mDuring);
        // The boolean is written as an int, 1 or 0, so the reader must turn it back into a
        // boolean.
        out.writeInt(this.mIsSystem ? 1 : 0);
        out.writeLong(this.mLastUpdateTime);
    }
}
