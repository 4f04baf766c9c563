package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvatix.back.WatchInfo;

public final class WatchInfoCreator implements Parcelable.Creator<WatchInfo> {

    // reads in WatchInfo.writeToParcel's order
    @Override public final WatchInfo createFromParcel(Parcel in) {
        WatchInfo wi = new WatchInfo();
        wi.mAction = in.readInt();
        wi.mActionID = in.readLong();
        wi.mPackageName = in.readString();
        wi.mLabel = in.readString();
        wi.mVersionName = in.readString();
        wi.mVersionCode = in.readInt();
        wi.mActionTime = in.readLong();
        wi.mDuring = in.readLong();
        wi.mIsSystem = in.readInt() != 0;
        wi.mLastUpdateTime = in.readLong();
        return wi;
    }

    @Override public final WatchInfo[] newArray(int size) {
        return new WatchInfo[size];
    }

}
