/*
 * Holds one int connection-type code as a parcelable value that compares by that code, prints as
 * joinOptions(connectionType=...) and writes it to a parcel as a single int field.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.util.TableInfoKt;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Arrays;

public final class zzbs extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzbs> CREATOR = new zza(5);
    public final int zza;

    public zzbs(int i) {
        this.zza = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof zzbs)) {
            return false;
        }
        zzbs other = (zzbs) obj;
        return this.zza == other.zza;
    }

    @Override
    public final int hashCode() {
        // Hashes only zza, so two instances that equals treats as equal always give the same hash.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.zza)});
    }

    @Override
    public final String toString() {
        int i = this.zza;
        // Maps the code to a label: 0 gives STRONG, 2 gives INVISIBLE, and any other value, such
        // as 1 or -1, gives UNKNOWN.
        String str = i != 0 ? i != 2 ? "UNKNOWN" : "INVISIBLE" : "STRONG";
        StringBuilder sb = new StringBuilder("joinOptions(connectionType=");
        sb.append(str);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header position returned here must be passed to zzb after the field is written;
        // field 2 is written with size 4, then the int itself.
        int headerPosition = TableInfoKt.zza(20293, parcel);
        TableInfoKt.zzc(parcel, 2, 4);
        parcel.writeInt(this.zza);
        TableInfoKt.zzb(headerPosition, parcel);
    }
}
