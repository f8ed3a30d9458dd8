/*
 * Rebuilds a CredentialsData from a parcel by reading tagged fields up to the end position
 * returned by the header read. Ids 1 and 2 are strings, and any other id is skipped.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelReader;

public final class zzal implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        String field1 = null;
        String field2 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                field1 = ParcelReader.readString(readInt, parcel);
            } else if (c != 2) {
                ParcelReader.skipField(readInt, parcel);
            } else {
                field2 = ParcelReader.readString(readInt, parcel);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new CredentialsData(field1, field2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CredentialsData[size];
    }
}
