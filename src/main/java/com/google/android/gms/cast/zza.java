/*
 * Rebuilds an AdBreakClipInfo from a parcel. The header read gives the position where the object
 * ends, and tagged fields are read until that position. The low 16 bits of each tag choose which
 * constructor argument the field fills. Ten string fields, two long fields and one nested
 * VastAdsRequest are recognised, and newArray supplies typed arrays for the Parcelable machinery.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelReader;

public final class zza implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        // Any field missing from the parcel keeps its default here, so the object is built with
        // null strings, zero longs or a null VastAdsRequest.
        long field4 = 0;
        long field11 = 0;
        String field2 = null;
        String field3 = null;
        String field5 = null;
        String field6 = null;
        String field7 = null;
        String field8 = null;
        String field9 = null;
        String field10 = null;
        String field12 = null;
        VastAdsRequest vastAdsRequest = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The cast keeps only the low 16 bits as the field id, while the full int still goes
            // to each reader. If an id appears twice, the later value overwrites the earlier one.
            switch ((char) readInt) {
                case 2:
                    field2 = ParcelReader.readString(readInt, parcel);
                    break;
                case 3:
                    field3 = ParcelReader.readString(readInt, parcel);
                    break;
                case 4:
                    field4 = ParcelReader.readLong(readInt, parcel);
                    break;
                case 5:
                    field5 = ParcelReader.readString(readInt, parcel);
                    break;
                case 6:
                    field6 = ParcelReader.readString(readInt, parcel);
                    break;
                case 7:
                    field7 = ParcelReader.readString(readInt, parcel);
                    break;
                case 8:
                    field8 = ParcelReader.readString(readInt, parcel);
                    break;
                case 9:
                    field9 = ParcelReader.readString(readInt, parcel);
                    break;
                case 10:
                    field10 = ParcelReader.readString(readInt, parcel);
                    break;
                case 11:
                    field11 = ParcelReader.readLong(readInt, parcel);
                    break;
                case 12:
                    field12 = ParcelReader.readString(readInt, parcel);
                    break;
                case 13:
                    // Id 13 holds a nested object, which is decoded through
                    // VastAdsRequest.CREATOR.
                    vastAdsRequest = (VastAdsRequest) ParcelReader.readParcelable(parcel, readInt, VastAdsRequest.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped rather than rejected, so a parcel that carries extra
                    // fields still decodes.
                    ParcelReader.skipField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // Arguments are passed in field-id order, from 2 through 13.
        return new AdBreakClipInfo(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11,
                field12, vastAdsRequest);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdBreakClipInfo[size];
    }
}
