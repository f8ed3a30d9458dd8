/*
 * Holds three floats as a parcelable value, and its equality and hash cover all three components.
 * writeToParcel opens an object header and writes the floats as fields 2, 3 and 4, each with
 * declared size 4. It then closes the header after the last field. zzan reads the same layout
 * back.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import unnamed.ParcelableBase;
import unnamed.ParcelWriter;

public final class zzam extends ParcelableBase {
    public static final Parcelable.Creator<zzam> CREATOR = new zzan();
    private final float zza;
    private final float zzb;
    private final float zzc;

    public zzam(float first, float second, float third) {
        this.zza = first;
        this.zzb = second;
        this.zzc = third;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof zzam)) {
            return false;
        }
        zzam other = (zzam) o;
        return this.zza == other.zza && this.zzb == other.zzb && this.zzc == other.zzc;
    }

    @Override
    public final int hashCode() {
        // Boxing the components into an array lets Arrays.hashCode combine all three in order.
        return Arrays.hashCode(new Object[]{Float.valueOf(this.zza), Float.valueOf(this.zzb), Float.valueOf(this.zzc)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        float first = this.zza;
        // The returned position is handed to finishObjectHeader once every field is written.
        int headerPosition = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeFloat(first);
        float second = this.zzb;
        ParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeFloat(second);
        float third = this.zzc;
        ParcelWriter.writeFieldHeader(parcel, 4, 4);
        parcel.writeFloat(third);
        ParcelWriter.finishObjectHeader(headerPosition, parcel);
    }
}
