/*
 * Rebuilds a zzam from the layout that zzam.writeToParcel produces. Fields 2, 3 and 4 each hold
 * one float and have their size checked as 4 before reading. Any other id is skipped.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelReader;

public final class zzan implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        // A missing field leaves its component at 0.0f, so an empty object yields zzam(0, 0, 0).
        float first = 0.0f;
        float second = 0.0f;
        float third = 0.0f;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 2) {
                ParcelReader.checkSize(parcel, readInt, 4);
                first = parcel.readFloat();
            } else if (c == 3) {
                ParcelReader.checkSize(parcel, readInt, 4);
                second = parcel.readFloat();
            } else if (c != 4) {
                ParcelReader.skipField(readInt, parcel);
            } else {
                ParcelReader.checkSize(parcel, readInt, 4);
                third = parcel.readFloat();
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new zzam(first, second, third);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzam[size];
    }
}
