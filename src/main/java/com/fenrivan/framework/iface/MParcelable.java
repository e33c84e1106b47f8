package com.fenrivan.framework.iface;

import android.os.Parcel;

/**
 * What ParcelWrapper saves and rebuilds: the object writes and reads its own fields.
 */
public interface MParcelable extends LifeCycle {
    void readFromParcel(Parcel parcel);

    void readFromParcel(Parcel parcel, ClassLoader classLoader);

    void writeToParcel(Parcel parcel, int flags);
}
