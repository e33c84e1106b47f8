/*
 * Lets any MParcelable travel as an Android Parcelable. Writing puts the concrete class name first
 * and then lets the object write itself. Reading loads that class, builds it with its no-arg
 * constructor and lets it read the remaining data. The lifecycle methods forward to the wrapped
 * object.
 */
package com.fenrivan.framework.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrivan.framework.iface.MParcelable;

public class ParcelWrapper<T extends MParcelable> implements Parcelable {

    public static final Creator<ParcelWrapper> CREATOR = new Creator<ParcelWrapper>() {
        @Override
        public ParcelWrapper createFromParcel(Parcel in) {
            return new ParcelWrapper(in);
        }

        @Override
        public ParcelWrapper[] newArray(int size) {
            return new ParcelWrapper[size];
        }
    };
    private T mParcelable;

    public T getParcelable() {
        return mParcelable;
    }

    public void setParcelable(T mParcelable) {
        this.mParcelable = mParcelable;
    }

    public ParcelWrapper(T parcelable) {
        mParcelable = parcelable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order writeToParcel writes; the named class needs a public no-arg
     * constructor, and any reflection failure is rethrown unchecked, so unparcelling fails.
     */
    private ParcelWrapper(Parcel parcel) {
        String clas = parcel.readString();
        try {
            mParcelable = (T) Class.forName(clas).newInstance();
            mParcelable.readFromParcel(parcel);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The class name must come first because the reading constructor needs it to know what to
        // instantiate.
        parcel.writeString(mParcelable.getClass().getName());
        mParcelable.writeToParcel(parcel, i);
    }

    public void onResume() {
        mParcelable.onResume();
    }

    public void onPause() {
        mParcelable.onPause();
    }

    public void onDestroy() {
        mParcelable.onDestroy();
    }

}
