/*
 * Rebuilds Cast media, device and common Play services value objects from a Parcel, and allocates
 * typed arrays for them. One creator class serves 30 types, chosen by the integer given to its
 * constructor. createFromParcel switches on that id. Each branch gets an end offset from
 * validateObjectHeader, then reads one int header per field and uses its low 16 bits as a field id
 * to pick a reader, until dataPosition reaches that offset. The collected values then go to the
 * type's constructor, or are written into a fresh instance. newArray uses the same id-to-type map,
 * so the two methods have to stay in step.
 */
package com.google.android.gms.cast;

import android.database.CursorWindow;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.cast.internal.CastUtils;
import com.google.android.gms.cast.internal.zzaa;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.common.base.Objects;

import java.util.ArrayList;

public final class zza implements Parcelable.Creator {
    // Selects which parcelable type this shared creator reads and allocates.
    public final int $r8$classId;

    /**
     * The id is stored without a range check. An id such as -1 or 29 is accepted and behaves
     * exactly like the default branch in both switches.
     */
    public zza(int i) {
        this.$r8$classId = i;
    }

    /**
     * The Parcel has to be positioned at the start of the object's header. The loop in every
     * branch stops only once dataPosition is no longer below the end offset, so a normal return
     * leaves the position there or beyond.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // The char labels in these cases are plain numbers: '\b' is 8, '\t' 9, '\n' 10, '\f' 12
        // and '\r' 13. The ids therefore run in order from 0 to 28 here and in newArray.
        switch (this.$r8$classId) {
            case 0:
                // AdBreakClipInfo branch. The helper's result is used only as the exclusive end
                // offset for this object's fields, and reading stops once dataPosition reaches it.
                int validateObjectHeader = Objects.validateObjectHeader(parcel);
                // Every local starts at a default that is kept when its field id never appears:
                // the strings and the nested request stay null and the two longs stay 0.
                String str = null;
                String str2 = null;
                String str3 = null;
                String str4 = null;
                String str5 = null;
                String str6 = null;
                String str7 = null;
                String str8 = null;
                String str9 = null;
                VastAdsRequest vastAdsRequest = null;
                long j = 0;
                long j2 = 0;
                // Fields may arrive in any order and are matched by id alone. If the same id
                // appears twice, the later value overwrites the earlier one.
                while (parcel.dataPosition() < validateObjectHeader) {
                    // The whole header int is passed on to the reader, but only its low 16 bits
                    // choose the case, because the switch casts it to char. For example, a header
                    // of 0x00050003 selects id 3.
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 2:
                            str = Objects.createString(readInt, parcel);
                            break;
                        case 3:
                            str2 = Objects.createString(readInt, parcel);
                            break;
                        case 4:
                            j = Objects.readLong(readInt, parcel);
                            break;
                        case 5:
                            str3 = Objects.createString(readInt, parcel);
                            break;
                        case 6:
                            str4 = Objects.createString(readInt, parcel);
                            break;
                        case 7:
                            str5 = Objects.createString(readInt, parcel);
                            break;
                        case '\b':
                            str6 = Objects.createString(readInt, parcel);
                            break;
                        case '\t':
                            str7 = Objects.createString(readInt, parcel);
                            break;
                        case '\n':
                            str8 = Objects.createString(readInt, parcel);
                            break;
                        case 11:
                            j2 = Objects.readLong(readInt, parcel);
                            break;
                        case '\f':
                            str9 = Objects.createString(readInt, parcel);
                            break;
                        case '\r':
                            // The nested request is rebuilt by handing the header and
                            // VastAdsRequest.CREATOR to createParcelable. Its inner fields are
                            // whatever that creator reads.
                            vastAdsRequest = (VastAdsRequest) Objects.createParcelable(parcel, readInt, VastAdsRequest.CREATOR);
                            break;
                        default:
                            // Any id this branch does not list, including 0, 1 and anything above
                            // 13, goes here with its header. The loop only ends if dataPosition
                            // keeps moving toward the end offset, so this skip has to consume the
                            // field.
                            Objects.skipUnknownField(readInt, parcel);
                            break;
                    }
                }
                // Runs after the loop and before the constructor, so if this call throws, no
                // AdBreakClipInfo is built.
                Objects.ensureAtEnd(validateObjectHeader, parcel);
                // Arguments follow field ids 2 to 13 in order, so the longs from ids 4 and 11 are
                // the third and tenth arguments. Adding a field means keeping this id-to-argument
                // mapping aligned with the constructor.
                return new AdBreakClipInfo(str, str2, j, str3, str4, str5, str6, str7, str8, j2, str9, vastAdsRequest);
            case 1:
                // CredentialsData branch. Unlike most Cast types here, its fields start at id 1,
                // and both fields are strings that stay null when absent.
                int validateObjectHeader2 = Objects.validateObjectHeader(parcel);
                String str10 = null;
                String str11 = null;
                // A stream with no fields leaves dataPosition already at the end offset, so the
                // loop never runs and both strings stay null.
                while (parcel.dataPosition() < validateObjectHeader2) {
                    int readInt2 = parcel.readInt();
                    switch ((char) readInt2) {
                        case 1:
                            str10 = Objects.createString(readInt2, parcel);
                            break;
                        case 2:
                            str11 = Objects.createString(readInt2, parcel);
                            break;
                        default:
                            Objects.skipUnknownField(readInt2, parcel);
                            break;
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader2, parcel);
                // The id 1 string is the first argument and the id 2 string the second. A stream
                // carrying only id 2 yields a null first argument.
                return new CredentialsData(str10, str11);
            case 2:
                // zzar branch: three floats at ids 2, 3 and 4, each 0.0f when missing.
                int validateObjectHeader3 = Objects.validateObjectHeader(parcel);
                float f = 0.0f;
                float f2 = 0.0f;
                float f3 = 0.0f;
                // The chain tests ids 2 and 3, then sends anything that is not 4 to
                // skipUnknownField, so the final else handles only id 4. The same inverted last
                // test recurs in the if-else branches below.
                while (parcel.dataPosition() < validateObjectHeader3) {
                    int readInt3 = parcel.readInt();
                    char c2 = (char) readInt3;
                    if (c2 == 2) {
                        f = Objects.readFloat(readInt3, parcel);
                    } else if (c2 == 3) {
                        f2 = Objects.readFloat(readInt3, parcel);
                    } else if (c2 != 4) {
                        Objects.skipUnknownField(readInt3, parcel);
                    } else {
                        f3 = Objects.readFloat(readInt3, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader3, parcel);
                // Floats from ids 2, 3 and 4 become the three constructor arguments in that order.
                return new zzar(f, f2, f3);
            case 3:
                // zzat branch: two nested zzar values at ids 2 and 3, each read through
                // zzar.CREATOR and left null when its id is absent.
                int validateObjectHeader4 = Objects.validateObjectHeader(parcel);
                zzar floatTriple = null;
                zzar floatTriple2 = null;
                while (parcel.dataPosition() < validateObjectHeader4) {
                    int readInt4 = parcel.readInt();
                    char c3 = (char) readInt4;
                    if (c3 == 2) {
                        floatTriple = (zzar) Objects.createParcelable(parcel, readInt4, zzar.CREATOR);
                    } else if (c3 != 3) {
                        Objects.skipUnknownField(readInt4, parcel);
                    } else {
                        floatTriple2 = (zzar) Objects.createParcelable(parcel, readInt4, zzar.CREATOR);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader4, parcel);
                // The id 2 value is passed first and the id 3 value second. Either one may be
                // null.
                return new zzat(floatTriple, floatTriple2);
            case 4:
                // AdBreakInfo branch. Ids 2 and 4 are longs, id 3 is a string, ids 5, 7 and 8 are
                // booleans that default to false, and id 6 is a string array.
                int validateObjectHeader5 = Objects.validateObjectHeader(parcel);
                long j3 = 0;
                long j4 = 0;
                boolean z = false;
                boolean z2 = false;
                boolean z3 = false;
                String str12 = null;
                String[] strArr = null;
                while (parcel.dataPosition() < validateObjectHeader5) {
                    int readInt5 = parcel.readInt();
                    switch ((char) readInt5) {
                        case 2:
                            j3 = Objects.readLong(readInt5, parcel);
                            break;
                        case 3:
                            str12 = Objects.createString(readInt5, parcel);
                            break;
                        case 4:
                            j4 = Objects.readLong(readInt5, parcel);
                            break;
                        case 5:
                            z = Objects.readBoolean(readInt5, parcel);
                            break;
                        case 6:
                            // createStringArray builds the array from this field's data. The array
                            // stays null if id 6 never appears.
                            strArr = Objects.createStringArray(readInt5, parcel);
                            break;
                        case 7:
                            z2 = Objects.readBoolean(readInt5, parcel);
                            break;
                        case '\b':
                            z3 = Objects.readBoolean(readInt5, parcel);
                            break;
                        default:
                            Objects.skipUnknownField(readInt5, parcel);
                            break;
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader5, parcel);
                // Arguments follow ids 2 through 8 in order.
                return new AdBreakInfo(j3, str12, j4, z, strArr, z2, z3);
            case 5:
                // zzbs branch: a single int at id 2, 0 when missing. Every other id is skipped.
                int validateObjectHeader6 = Objects.validateObjectHeader(parcel);
                int i2 = 0;
                while (parcel.dataPosition() < validateObjectHeader6) {
                    int readInt6 = parcel.readInt();
                    if (((char) readInt6) != 2) {
                        Objects.skipUnknownField(readInt6, parcel);
                    } else {
                        i2 = Objects.readInt(readInt6, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader6, parcel);
                // A body with no fields gives zzbs(0), which is the same result as an explicitly
                // sent 0.
                return new zzbs(i2);
            case 6:
                // LaunchOptions branch: booleans at ids 2 and 4, a string at id 3, and a nested
                // CredentialsData at id 5 read through CredentialsData.CREATOR.
                int validateObjectHeader7 = Objects.validateObjectHeader(parcel);
                String str13 = null;
                boolean z4 = false;
                boolean z5 = false;
                CredentialsData credentialsData = null;
                while (parcel.dataPosition() < validateObjectHeader7) {
                    int readInt7 = parcel.readInt();
                    char c4 = (char) readInt7;
                    if (c4 == 2) {
                        z4 = Objects.readBoolean(readInt7, parcel);
                    } else if (c4 == 3) {
                        str13 = Objects.createString(readInt7, parcel);
                    } else if (c4 == 4) {
                        z5 = Objects.readBoolean(readInt7, parcel);
                    } else if (c4 != 5) {
                        Objects.skipUnknownField(readInt7, parcel);
                    } else {
                        credentialsData = (CredentialsData) Objects.createParcelable(parcel, readInt7, CredentialsData.CREATOR);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader7, parcel);
                // Arguments are ids 2, 3, 4 and 5 in order. Without id 5, the credentials argument
                // is null.
                return new LaunchOptions(z4, str13, z5, credentialsData);
            case 7:
                // MediaError branch: a string at id 2, a long at id 3, a nullable Integer at id 4,
                // a string at id 5, and at id 6 a string that is turned into JSON when the object
                // is built.
                int validateObjectHeader8 = Objects.validateObjectHeader(parcel);
                String str14 = null;
                Integer num = null;
                String str15 = null;
                long j5 = 0;
                String str16 = null;
                while (parcel.dataPosition() < validateObjectHeader8) {
                    int readInt8 = parcel.readInt();
                    char c5 = (char) readInt8;
                    if (c5 == 2) {
                        str14 = Objects.createString(readInt8, parcel);
                    } else if (c5 == 3) {
                        j5 = Objects.readLong(readInt8, parcel);
                    } else if (c5 == 4) {
                        // Id 4 is read by hand so that an absent value can stay null. readSize
                        // takes the field's size from the header, and a size of 0 leaves num null.
                        int readSize = Objects.readSize(readInt8, parcel);
                        if (readSize == 0) {
                            num = null;
                        } else {
                            // For a non-zero size, Objects.zza is called with the size and 4
                            // before one int is read and boxed. A sent 0 therefore becomes Integer
                            // 0 rather than null.
                            Objects.zza(parcel, readSize, 4);
                            num = Integer.valueOf(parcel.readInt());
                        }
                    } else if (c5 == 5) {
                        str15 = Objects.createString(readInt8, parcel);
                    } else if (c5 != 6) {
                        Objects.skipUnknownField(readInt8, parcel);
                    } else {
                        str16 = Objects.createString(readInt8, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader8, parcel);
                // Only the id 6 string is converted, through CastUtils.jsonStringToJsonObject, and
                // only after the loop. If id 6 appears twice, only its last value is parsed.
                return new MediaError(str14, j5, num, str15, CastUtils.jsonStringToJsonObject(str16));
            case '\b':
                // MediaInfo branch: seventeen fields at ids 2 through 18. They include nested
                // MediaMetadata, TextTrackStyle and VastAdsRequest objects and three typed lists.
                int validateObjectHeader9 = Objects.validateObjectHeader(parcel);
                String str17 = null;
                String str18 = null;
                MediaMetadata mediaMetadata = null;
                ArrayList arrayList = null;
                TextTrackStyle textTrackStyle = null;
                String str19 = null;
                ArrayList arrayList2 = null;
                ArrayList arrayList3 = null;
                String str20 = null;
                VastAdsRequest vastAdsRequest2 = null;
                String str21 = null;
                String str22 = null;
                String str23 = null;
                String str24 = null;
                long j6 = 0;
                long j7 = 0;
                int i4 = 0;
                while (parcel.dataPosition() < validateObjectHeader9) {
                    int readInt9 = parcel.readInt();
                    switch ((char) readInt9) {
                        case 2:
                            str17 = Objects.createString(readInt9, parcel);
                            break;
                        case 3:
                            i4 = Objects.readInt(readInt9, parcel);
                            break;
                        case 4:
                            str18 = Objects.createString(readInt9, parcel);
                            break;
                        case 5:
                            mediaMetadata = (MediaMetadata) Objects.createParcelable(parcel, readInt9, MediaMetadata.CREATOR);
                            break;
                        case 6:
                            j6 = Objects.readLong(readInt9, parcel);
                            break;
                        case 7:
                            // Each list is rebuilt element by element through the creator passed
                            // in: MediaTrack here, AdBreakInfo at id 10 and AdBreakClipInfo at id
                            // 11. Absent lists stay null.
                            arrayList = Objects.createTypedList(parcel, readInt9, MediaTrack.CREATOR);
                            break;
                        case '\b':
                            textTrackStyle = (TextTrackStyle) Objects.createParcelable(parcel, readInt9, TextTrackStyle.CREATOR);
                            break;
                        case '\t':
                            str19 = Objects.createString(readInt9, parcel);
                            break;
                        case '\n':
                            arrayList2 = Objects.createTypedList(parcel, readInt9, AdBreakInfo.CREATOR);
                            break;
                        case 11:
                            arrayList3 = Objects.createTypedList(parcel, readInt9, AdBreakClipInfo.CREATOR);
                            break;
                        case '\f':
                            str20 = Objects.createString(readInt9, parcel);
                            break;
                        case '\r':
                            vastAdsRequest2 = (VastAdsRequest) Objects.createParcelable(parcel, readInt9, VastAdsRequest.CREATOR);
                            break;
                        case 14:
                            j7 = Objects.readLong(readInt9, parcel);
                            break;
                        case 15:
                            str21 = Objects.createString(readInt9, parcel);
                            break;
                        case 16:
                            str22 = Objects.createString(readInt9, parcel);
                            break;
                        case 17:
                            str23 = Objects.createString(readInt9, parcel);
                            break;
                        case 18:
                            str24 = Objects.createString(readInt9, parcel);
                            break;
                        default:
                            Objects.skipUnknownField(readInt9, parcel);
                            break;
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader9, parcel);
                // The seventeen arguments follow the ids. The id 3 int is second, the id 6 long
                // fifth and the id 14 long thirteenth, with the four strings from ids 15 to 18
                // last.
                return new MediaInfo(str17, i4, str18, mediaMetadata, j6, arrayList, textTrackStyle, str19, arrayList2, arrayList3, str20, vastAdsRequest2, j7, str21, str22, str23, str24);
            case '\t':
                // MediaLiveSeekableRange branch: longs at ids 2 and 3 and booleans at ids 4 and 5.
                int validateObjectHeader10 = Objects.validateObjectHeader(parcel);
                long j8 = 0;
                long j9 = 0;
                boolean z6 = false;
                boolean z7 = false;
                while (parcel.dataPosition() < validateObjectHeader10) {
                    int readInt10 = parcel.readInt();
                    switch ((char) readInt10) {
                        case 2:
                            j8 = Objects.readLong(readInt10, parcel);
                            break;
                        case 3:
                            j9 = Objects.readLong(readInt10, parcel);
                            break;
                        case 4:
                            z6 = Objects.readBoolean(readInt10, parcel);
                            break;
                        case 5:
                            z7 = Objects.readBoolean(readInt10, parcel);
                            break;
                        default:
                            Objects.skipUnknownField(readInt10, parcel);
                            break;
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader10, parcel);
                // Arguments are ids 2 to 5 in order. An empty body yields 0, 0, false and false.
                return new MediaLiveSeekableRange(j8, j9, z6, z7);
            case '\n':
                // AdBreakStatus branch: longs at ids 2, 3 and 6 and strings at ids 4 and 5.
                int validateObjectHeader11 = Objects.validateObjectHeader(parcel);
                String str25 = null;
                long j10 = 0;
                long j11 = 0;
                String str63 = null;
                long j13 = 0;
                while (parcel.dataPosition() < validateObjectHeader11) {
                    int readInt11 = parcel.readInt();
                    char c6 = (char) readInt11;
                    if (c6 == 2) {
                        j10 = Objects.readLong(readInt11, parcel);
                    } else if (c6 == 3) {
                        j11 = Objects.readLong(readInt11, parcel);
                    } else if (c6 == 4) {
                        str25 = Objects.createString(readInt11, parcel);
                    } else if (c6 == 5) {
                        str63 = Objects.createString(readInt11, parcel);
                    } else if (c6 != 6) {
                        Objects.skipUnknownField(readInt11, parcel);
                    } else {
                        j13 = Objects.readLong(readInt11, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader11, parcel);
                // Arguments follow ids 2 through 6, so the id 6 long is the last argument, after
                // the two strings.
                return new AdBreakStatus(j10, j11, str25, str63, j13);
            case 11:
                // MediaLoadRequestData branch. It reads nested MediaInfo and MediaQueueData at ids
                // 2 and 3, a nullable Boolean at id 4, a long at id 5, a double at id 6, a long
                // array at id 7, strings at ids 8 to 12 and a long at id 13.
                int validateObjectHeader12 = Objects.validateObjectHeader(parcel);
                MediaInfo mediaInfo = null;
                MediaQueueData mediaQueueData = null;
                String str26 = null;
                long j14 = 0;
                String str27 = null;
                double d = 0.0d;
                long[] jArr = null;
                long j15 = 0;
                String str28 = null;
                String str29 = null;
                String str64 = null;
                Boolean bool = null;
                while (parcel.dataPosition() < validateObjectHeader12) {
                    int readInt12 = parcel.readInt();
                    char c7 = (char) readInt12;
                    if (c7 == 2) {
                        mediaInfo = (MediaInfo) Objects.createParcelable(parcel, readInt12, MediaInfo.CREATOR);
                    } else if (c7 == 3) {
                        mediaQueueData = (MediaQueueData) Objects.createParcelable(parcel, readInt12, MediaQueueData.CREATOR);
                    } else if (c7 == 4) {
                        // A Boolean object is used rather than a boolean, so when id 4 never
                        // appears the argument is null, not false.
                        bool = Objects.readBooleanObject(readInt12, parcel);
                    } else if (c7 == 5) {
                        j14 = Objects.readLong(readInt12, parcel);
                    } else if (c7 == 6) {
                        d = Objects.readDouble(readInt12, parcel);
                    } else if (c7 == 7) {
                        jArr = Objects.createLongArray(readInt12, parcel);
                    } else if (c7 == 8) {
                        str26 = Objects.createString(readInt12, parcel);
                    } else if (c7 == 9) {
                        str27 = Objects.createString(readInt12, parcel);
                    } else if (c7 == 10) {
                        str28 = Objects.createString(readInt12, parcel);
                    } else if (c7 == 11) {
                        str29 = Objects.createString(readInt12, parcel);
                    } else if (c7 == 12) {
                        str64 = Objects.createString(readInt12, parcel);
                    } else if (c7 != 13) {
                        Objects.skipUnknownField(readInt12, parcel);
                    } else {
                        j15 = Objects.readLong(readInt12, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader12, parcel);
                // The id 8 string is converted to JSON and passed seventh, between the id 7 long
                // array and the id 9 string. The id 13 long is the last argument.
                return new MediaLoadRequestData(mediaInfo, mediaQueueData, bool, j14, d, jArr, CastUtils.jsonStringToJsonObject(str26), str27, str28, str29, str64, j15);
            case '\f':
                // MediaMetadata branch: a WebImage list at id 2, a Bundle at id 3, and an int at
                // id 4 that defaults to 0.
                int validateObjectHeader13 = Objects.validateObjectHeader(parcel);
                Bundle bundle = null;
                ArrayList arrayList4 = null;
                int i51 = 0;
                while (parcel.dataPosition() < validateObjectHeader13) {
                    int readInt13 = parcel.readInt();
                    char c8 = (char) readInt13;
                    if (c8 == 2) {
                        arrayList4 = Objects.createTypedList(parcel, readInt13, WebImage.CREATOR);
                    } else if (c8 == 3) {
                        // createBundle builds the Bundle from this field's data. Without id 3, the
                        // Bundle argument is null.
                        bundle = Objects.createBundle(readInt13, parcel);
                    } else if (c8 != 4) {
                        Objects.skipUnknownField(readInt13, parcel);
                    } else {
                        i51 = Objects.readInt(readInt13, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader13, parcel);
                return new MediaMetadata(arrayList4, bundle, i51);
            case '\r':
                // MediaQueueContainerMetadata branch: an int at id 2, a string at id 3, a
                // MediaMetadata list at id 4, a WebImage list at id 5 and a double at id 6.
                int validateObjectHeader14 = Objects.validateObjectHeader(parcel);
                String str30 = null;
                ArrayList arrayList5 = null;
                ArrayList arrayList6 = null;
                int i5 = 0;
                double d2 = 0.0d;
                while (parcel.dataPosition() < validateObjectHeader14) {
                    int readInt14 = parcel.readInt();
                    char c9 = (char) readInt14;
                    if (c9 == 2) {
                        i5 = Objects.readInt(readInt14, parcel);
                    } else if (c9 == 3) {
                        str30 = Objects.createString(readInt14, parcel);
                    } else if (c9 == 4) {
                        // The local names are crossed: arrayList6 holds the MediaMetadata list
                        // from id 4, and arrayList5 holds the WebImage list from id 5. That is why
                        // zzc receives arrayList6 below.
                        arrayList6 = Objects.createTypedList(parcel, readInt14, MediaMetadata.CREATOR);
                    } else if (c9 == 5) {
                        arrayList5 = Objects.createTypedList(parcel, readInt14, WebImage.CREATOR);
                    } else if (c9 != 6) {
                        Objects.skipUnknownField(readInt14, parcel);
                    } else {
                        d2 = Objects.readDouble(readInt14, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader14, parcel);
                // The object is built with the no-argument constructor only after ensureAtEnd,
                // then each field is written directly: zza_7 from id 2, zzb from 3, zzc from 4,
                // zzd from 5 and zze from 6.
                MediaQueueContainerMetadata mediaQueueContainerMetadata = new MediaQueueContainerMetadata();
                mediaQueueContainerMetadata.zza_7 = i5;
                mediaQueueContainerMetadata.zzb = str30;
                mediaQueueContainerMetadata.zzc = arrayList6;
                mediaQueueContainerMetadata.zzd = arrayList5;
                mediaQueueContainerMetadata.zze = d2;
                return mediaQueueContainerMetadata;
            case 14:
                // MediaQueueData branch: ten fields at ids 2 through 11. Among them are a nested
                // MediaQueueContainerMetadata at id 6 and a MediaQueueItem list at id 8.
                int validateObjectHeader15 = Objects.validateObjectHeader(parcel);
                MediaQueueContainerMetadata mediaQueueContainerMetadata2 = null;
                ArrayList arrayList7 = null;
                int i6 = 0;
                String str31 = null;
                long j16 = 0;
                String str32 = null;
                String str33 = null;
                int i52 = 0;
                int i7 = 0;
                boolean z8 = false;
                while (parcel.dataPosition() < validateObjectHeader15) {
                    int readInt15 = parcel.readInt();
                    switch ((char) readInt15) {
                        case 2:
                            str31 = Objects.createString(readInt15, parcel);
                            break;
                        case 3:
                            str32 = Objects.createString(readInt15, parcel);
                            break;
                        case 4:
                            i6 = Objects.readInt(readInt15, parcel);
                            break;
                        case 5:
                            str33 = Objects.createString(readInt15, parcel);
                            break;
                        case 6:
                            mediaQueueContainerMetadata2 = (MediaQueueContainerMetadata) Objects.createParcelable(parcel, readInt15, MediaQueueContainerMetadata.CREATOR);
                            break;
                        case 7:
                            i7 = Objects.readInt(readInt15, parcel);
                            break;
                        case '\b':
                            arrayList7 = Objects.createTypedList(parcel, readInt15, MediaQueueItem.CREATOR);
                            break;
                        case '\t':
                            i52 = Objects.readInt(readInt15, parcel);
                            break;
                        case '\n':
                            j16 = Objects.readLong(readInt15, parcel);
                            break;
                        case 11:
                            z8 = Objects.readBoolean(readInt15, parcel);
                            break;
                        default:
                            Objects.skipUnknownField(readInt15, parcel);
                            break;
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader15, parcel);
                // Like the previous branch, this fills a fresh instance field by field. zza
                // through zzj take ids 2 through 11 in order, so zzg is the item list and zzi the
                // long from id 10.
                MediaQueueData mediaQueueData2 = new MediaQueueData();
                mediaQueueData2.zza = str31;
                mediaQueueData2.zzb = str32;
                mediaQueueData2.zzc = i6;
                mediaQueueData2.zzd = str33;
                mediaQueueData2.zze = mediaQueueContainerMetadata2;
                mediaQueueData2.zzf = i7;
                mediaQueueData2.zzg = arrayList7;
                mediaQueueData2.zzh = i52;
                mediaQueueData2.zzi = j16;
                mediaQueueData2.zzj = z8;
                return mediaQueueData2;
            case 15:
                // MediaQueueItem branch: a nested MediaInfo at id 2, an int at id 3, a boolean at
                // id 4, doubles at ids 5 to 7, a long array at id 8 and a string at id 9.
                int validateObjectHeader16 = Objects.validateObjectHeader(parcel);
                MediaInfo mediaInfo2 = null;
                long[] jArr2 = null;
                String str35 = null;
                double d3 = 0.0d;
                double d4 = 0.0d;
                double d5 = 0.0d;
                int i8 = 0;
                boolean z9 = false;
                while (parcel.dataPosition() < validateObjectHeader16) {
                    int readInt16 = parcel.readInt();
                    switch ((char) readInt16) {
                        case 2:
                            mediaInfo2 = (MediaInfo) Objects.createParcelable(parcel, readInt16, MediaInfo.CREATOR);
                            break;
                        case 3:
                            i8 = Objects.readInt(readInt16, parcel);
                            break;
                        case 4:
                            z9 = Objects.readBoolean(readInt16, parcel);
                            break;
                        case 5:
                            d3 = Objects.readDouble(readInt16, parcel);
                            break;
                        case 6:
                            d4 = Objects.readDouble(readInt16, parcel);
                            break;
                        case 7:
                            d5 = Objects.readDouble(readInt16, parcel);
                            break;
                        case '\b':
                            jArr2 = Objects.createLongArray(readInt16, parcel);
                            break;
                        case '\t':
                            str35 = Objects.createString(readInt16, parcel);
                            break;
                        default:
                            Objects.skipUnknownField(readInt16, parcel);
                            break;
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader16, parcel);
                // Arguments follow ids 2 to 9 in order, and the three doubles stay 0.0 when
                // absent.
                return new MediaQueueItem(mediaInfo2, i8, z9, d3, d4, d5, jArr2, str35);
            case 16:
                // MediaStatus branch, the largest here, with twenty-one fields at ids 2 through
                // 22. Nested objects sit at ids 2 and 19 to 22, and a MediaQueueItem list at id
                // 17.
                int validateObjectHeader17 = Objects.validateObjectHeader(parcel);
                MediaInfo mediaInfo3 = null;
                long[] jArr3 = null;
                MediaQueueData mediaQueueData3 = null;
                String str36 = null;
                ArrayList arrayList8 = null;
                AdBreakStatus adBreakStatus = null;
                VideoInfo videoInfo = null;
                MediaLiveSeekableRange mediaLiveSeekableRange = null;
                int i9 = 0;
                int i10 = 0;
                int i11 = 0;
                boolean z10 = false;
                int i12 = 0;
                int i13 = 0;
                int i14 = 0;
                boolean z11 = false;
                double d6 = 0.0d;
                double d7 = 0.0d;
                long j17 = 0;
                long j18 = 0;
                long j19 = 0;
                while (parcel.dataPosition() < validateObjectHeader17) {
                    int readInt17 = parcel.readInt();
                    switch ((char) readInt17) {
                        case 2:
                            mediaInfo3 = (MediaInfo) Objects.createParcelable(parcel, readInt17, MediaInfo.CREATOR);
                            break;
                        case 3:
                            j17 = Objects.readLong(readInt17, parcel);
                            break;
                        case 4:
                            i9 = Objects.readInt(readInt17, parcel);
                            break;
                        case 5:
                            d6 = Objects.readDouble(readInt17, parcel);
                            break;
                        case 6:
                            i10 = Objects.readInt(readInt17, parcel);
                            break;
                        case 7:
                            i11 = Objects.readInt(readInt17, parcel);
                            break;
                        case '\b':
                            j18 = Objects.readLong(readInt17, parcel);
                            break;
                        case '\t':
                            j19 = Objects.readLong(readInt17, parcel);
                            break;
                        case '\n':
                            d7 = Objects.readDouble(readInt17, parcel);
                            break;
                        case 11:
                            z10 = Objects.readBoolean(readInt17, parcel);
                            break;
                        case '\f':
                            jArr3 = Objects.createLongArray(readInt17, parcel);
                            break;
                        case '\r':
                            i12 = Objects.readInt(readInt17, parcel);
                            break;
                        case 14:
                            i13 = Objects.readInt(readInt17, parcel);
                            break;
                        case 15:
                            str36 = Objects.createString(readInt17, parcel);
                            break;
                        case 16:
                            i14 = Objects.readInt(readInt17, parcel);
                            break;
                        case 17:
                            arrayList8 = Objects.createTypedList(parcel, readInt17, MediaQueueItem.CREATOR);
                            break;
                        case 18:
                            z11 = Objects.readBoolean(readInt17, parcel);
                            break;
                        case 19:
                            adBreakStatus = (AdBreakStatus) Objects.createParcelable(parcel, readInt17, AdBreakStatus.CREATOR);
                            break;
                        case 20:
                            videoInfo = (VideoInfo) Objects.createParcelable(parcel, readInt17, VideoInfo.CREATOR);
                            break;
                        case 21:
                            mediaLiveSeekableRange = (MediaLiveSeekableRange) Objects.createParcelable(parcel, readInt17, MediaLiveSeekableRange.CREATOR);
                            break;
                        case 22:
                            // The id 22 value is the last constructor argument, even though its
                            // local mediaQueueData3 is declared third.
                            mediaQueueData3 = (MediaQueueData) Objects.createParcelable(parcel, readInt17, MediaQueueData.CREATOR);
                            break;
                        default:
                            Objects.skipUnknownField(readInt17, parcel);
                            break;
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader17, parcel);
                // The 21 arguments run in id order from 2 to 22. For example, the id 3 long is
                // second, the id 12 long array eleventh and the id 15 string fourteenth.
                return new MediaStatus(mediaInfo3, j17, i9, d6, i10, i11, j18, j19, d7, z10, jArr3, i12, i13, str36, i14, arrayList8, z11, adBreakStatus, videoInfo, mediaLiveSeekableRange, mediaQueueData3);
            case 17:
                // MediaTrack branch: a long at id 2, an int at id 3, strings at ids 4 to 7, an int
                // at id 8, a string list at id 9, and a string at id 10 that becomes JSON.
                int validateObjectHeader18 = Objects.validateObjectHeader(parcel);
                String str37 = null;
                String str38 = null;
                String str39 = null;
                String str40 = null;
                ArrayList arrayList9 = null;
                int i15 = 0;
                String str41 = null;
                long j20 = 0;
                int i16 = 0;
                while (parcel.dataPosition() < validateObjectHeader18) {
                    int readInt18 = parcel.readInt();
                    char c10 = (char) readInt18;
                    if (c10 == 2) {
                        j20 = Objects.readLong(readInt18, parcel);
                    } else if (c10 == 3) {
                        i16 = Objects.readInt(readInt18, parcel);
                    } else if (c10 == 4) {
                        str37 = Objects.createString(readInt18, parcel);
                    } else if (c10 == 5) {
                        str38 = Objects.createString(readInt18, parcel);
                    } else if (c10 == 6) {
                        str39 = Objects.createString(readInt18, parcel);
                    } else if (c10 == 7) {
                        str40 = Objects.createString(readInt18, parcel);
                    } else if (c10 == 8) {
                        i15 = Objects.readInt(readInt18, parcel);
                    } else if (c10 == 9) {
                        // createStringList gives a list of the strings. It stays null when id 9 is
                        // absent.
                        arrayList9 = Objects.createStringList(readInt18, parcel);
                    } else if (c10 != 10) {
                        Objects.skipUnknownField(readInt18, parcel);
                    } else {
                        str41 = Objects.createString(readInt18, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader18, parcel);
                // Arguments follow ids 2 through 10, and only the id 10 string is converted by
                // jsonStringToJsonObject.
                return new MediaTrack(j20, i16, str37, str38, str39, str40, i15, arrayList9, CastUtils.jsonStringToJsonObject(str41));
            case 18:
                // ApplicationMetadata branch: strings at ids 2, 3, 6, 8 and 9, a string list at id
                // 5, a Uri at id 7 read through Uri.CREATOR, and nullable Booleans at ids 10 and
                // 11.
                int validateObjectHeader19 = Objects.validateObjectHeader(parcel);
                String str42 = null;
                String str43 = null;
                ArrayList arrayList10 = null;
                String str44 = null;
                Uri uri = null;
                String str45 = null;
                String str46 = null;
                Boolean bool2 = null;
                Boolean bool3 = null;
                while (parcel.dataPosition() < validateObjectHeader19) {
                    int readInt19 = parcel.readInt();
                    switch ((char) readInt19) {
                        case 2:
                            str42 = Objects.createString(readInt19, parcel);
                            break;
                        case 3:
                            str43 = Objects.createString(readInt19, parcel);
                            break;
                        case 4:
                            Objects.createTypedList(parcel, readInt19, WebImage.CREATOR);
                            break;
                        case 5:
                            arrayList10 = Objects.createStringList(readInt19, parcel);
                            break;
                        case 6:
                            str44 = Objects.createString(readInt19, parcel);
                            break;
                        case 7:
                            uri = (Uri) Objects.createParcelable(parcel, readInt19, Uri.CREATOR);
                            break;
                        case '\b':
                            str45 = Objects.createString(readInt19, parcel);
                            break;
                        case '\t':
                            str46 = Objects.createString(readInt19, parcel);
                            break;
                        case '\n':
                            bool2 = Objects.readBooleanObject(readInt19, parcel);
                            break;
                        case 11:
                            bool3 = Objects.readBooleanObject(readInt19, parcel);
                            break;
                        default:
                            Objects.skipUnknownField(readInt19, parcel);
                            break;
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader19, parcel);
                // The nine arguments take ids 2, 3, 5, 6, 7, 8, 9, 10 and 11 in that order.
                return new ApplicationMetadata(str42, str43, arrayList10, str44, uri, str45, str46, bool2, bool3);
            case 19:
                // SessionState branch: a nested MediaLoadRequestData at id 2 and a JSON string at
                // id 3.
                int validateObjectHeader20 = Objects.validateObjectHeader(parcel);
                MediaLoadRequestData mediaLoadRequestData = null;
                String str47 = null;
                while (parcel.dataPosition() < validateObjectHeader20) {
                    int readInt20 = parcel.readInt();
                    char c11 = (char) readInt20;
                    if (c11 == 2) {
                        mediaLoadRequestData = (MediaLoadRequestData) Objects.createParcelable(parcel, readInt20, MediaLoadRequestData.CREATOR);
                    } else if (c11 != 3) {
                        Objects.skipUnknownField(readInt20, parcel);
                    } else {
                        str47 = Objects.createString(readInt20, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader20, parcel);
                // The id 3 string goes through jsonStringToJsonObject at construction time, after
                // every field has been read.
                return new SessionState(mediaLoadRequestData, CastUtils.jsonStringToJsonObject(str47));
            case 20:
                // TextTrackStyle branch: a float at id 2, ints at ids 3 to 9, 11 and 12, and
                // strings at ids 10 and 13.
                int validateObjectHeader21 = Objects.validateObjectHeader(parcel);
                String str48 = null;
                String str49 = null;
                int i17 = 0;
                int i18 = 0;
                int i19 = 0;
                int i20 = 0;
                int i21 = 0;
                int i22 = 0;
                int i23 = 0;
                int i24 = 0;
                int i25 = 0;
                float f4 = 0.0f;
                while (parcel.dataPosition() < validateObjectHeader21) {
                    int readInt21 = parcel.readInt();
                    switch ((char) readInt21) {
                        case 2:
                            f4 = Objects.readFloat(readInt21, parcel);
                            break;
                        case 3:
                            i17 = Objects.readInt(readInt21, parcel);
                            break;
                        case 4:
                            i18 = Objects.readInt(readInt21, parcel);
                            break;
                        case 5:
                            i19 = Objects.readInt(readInt21, parcel);
                            break;
                        case 6:
                            i20 = Objects.readInt(readInt21, parcel);
                            break;
                        case 7:
                            i21 = Objects.readInt(readInt21, parcel);
                            break;
                        case '\b':
                            i22 = Objects.readInt(readInt21, parcel);
                            break;
                        case '\t':
                            i23 = Objects.readInt(readInt21, parcel);
                            break;
                        case '\n':
                            str48 = Objects.createString(readInt21, parcel);
                            break;
                        case 11:
                            i24 = Objects.readInt(readInt21, parcel);
                            break;
                        case '\f':
                            i25 = Objects.readInt(readInt21, parcel);
                            break;
                        case '\r':
                            str49 = Objects.createString(readInt21, parcel);
                            break;
                        default:
                            Objects.skipUnknownField(readInt21, parcel);
                            break;
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader21, parcel);
                // The twelve arguments follow ids 2 to 13, so the id 10 string sits ninth, between
                // the ints from ids 9 and 11.
                return new TextTrackStyle(f4, i17, i18, i19, i20, i21, i22, i23, str48, i24, i25, str49);
            case 21:
                // VastAdsRequest branch: two strings at ids 2 and 3, each null when absent.
                int validateObjectHeader22 = Objects.validateObjectHeader(parcel);
                String str50 = null;
                String str51 = null;
                while (parcel.dataPosition() < validateObjectHeader22) {
                    int readInt22 = parcel.readInt();
                    char c12 = (char) readInt22;
                    if (c12 == 2) {
                        str50 = Objects.createString(readInt22, parcel);
                    } else if (c12 != 3) {
                        Objects.skipUnknownField(readInt22, parcel);
                    } else {
                        str51 = Objects.createString(readInt22, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader22, parcel);
                return new VastAdsRequest(str50, str51);
            case 22:
                // VideoInfo branch: three ints at ids 2, 3 and 4, passed in that order and 0 when
                // missing.
                int validateObjectHeader23 = Objects.validateObjectHeader(parcel);
                int i27 = 0;
                int i28 = 0;
                int i29 = 0;
                while (parcel.dataPosition() < validateObjectHeader23) {
                    int readInt23 = parcel.readInt();
                    char c13 = (char) readInt23;
                    if (c13 == 2) {
                        i27 = Objects.readInt(readInt23, parcel);
                    } else if (c13 == 3) {
                        i28 = Objects.readInt(readInt23, parcel);
                    } else if (c13 != 4) {
                        Objects.skipUnknownField(readInt23, parcel);
                    } else {
                        i29 = Objects.readInt(readInt23, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader23, parcel);
                return new VideoInfo(i27, i28, i29);
            case 23:
                // CastDevice branch: eighteen fields at ids 2 through 19, mostly strings and ints.
                // It also reads a WebImage list at id 8, a byte array at id 15, a nested zzaa at
                // id 18 and a nullable Integer at id 19.
                int validateObjectHeader24 = Objects.validateObjectHeader(parcel);
                boolean z12 = false;
                ArrayList arrayList11 = null;
                String str52 = null;
                String str53 = null;
                String str54 = null;
                String str55 = null;
                String str56 = null;
                int i30 = 0;
                int i31 = 0;
                int i32 = 0;
                String str57 = null;
                String str58 = null;
                // This int starts at -1 rather than 0, so a stream without id 10 gives the
                // constructor's ninth argument -1.
                int i34 = -1;
                byte[] bArr = null;
                String str59 = null;
                String str65 = null;
                zzaa deviceStatus = null;
                Integer num2 = null;
                while (parcel.dataPosition() < validateObjectHeader24) {
                    int readInt24 = parcel.readInt();
                    switch ((char) readInt24) {
                        case 2:
                            str52 = Objects.createString(readInt24, parcel);
                            break;
                        case 3:
                            str53 = Objects.createString(readInt24, parcel);
                            break;
                        case 4:
                            str54 = Objects.createString(readInt24, parcel);
                            break;
                        case 5:
                            str55 = Objects.createString(readInt24, parcel);
                            break;
                        case 6:
                            str56 = Objects.createString(readInt24, parcel);
                            break;
                        case 7:
                            i30 = Objects.readInt(readInt24, parcel);
                            break;
                        case '\b':
                            arrayList11 = Objects.createTypedList(parcel, readInt24, WebImage.CREATOR);
                            break;
                        case '\t':
                            i31 = Objects.readInt(readInt24, parcel);
                            break;
                        case '\n':
                            i34 = Objects.readInt(readInt24, parcel);
                            break;
                        case 11:
                            str57 = Objects.createString(readInt24, parcel);
                            break;
                        case '\f':
                            str58 = Objects.createString(readInt24, parcel);
                            break;
                        case '\r':
                            i32 = Objects.readInt(readInt24, parcel);
                            break;
                        case 14:
                            str59 = Objects.createString(readInt24, parcel);
                            break;
                        case 15:
                            bArr = Objects.createByteArray(readInt24, parcel);
                            break;
                        case 16:
                            str65 = Objects.createString(readInt24, parcel);
                            break;
                        case 17:
                            z12 = Objects.readBoolean(readInt24, parcel);
                            break;
                        case 18:
                            // Read through zzaa.CREATOR and passed as the seventeenth argument. It
                            // is null when id 18 is absent.
                            deviceStatus = (zzaa) Objects.createParcelable(parcel, readInt24, zzaa.CREATOR);
                            break;
                        case 19:
                            // Same nullable-int pattern as id 4 of MediaError: a zero size leaves
                            // num2 null. Otherwise one int is read after the Objects.zza call and
                            // boxed.
                            int readSize2 = Objects.readSize(readInt24, parcel);
                            if (readSize2 == 0) {
                                num2 = null;
                            } else {
                                Objects.zza(parcel, readSize2, 4);
                                num2 = Integer.valueOf(parcel.readInt());
                            }
                            break;
                        default:
                            Objects.skipUnknownField(readInt24, parcel);
                            break;
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader24, parcel);
                // The eighteen arguments follow ids 2 through 19. For example, the id 13 int is
                // twelfth, after the strings from ids 11 and 12.
                return new CastDevice(str52, str53, str54, str55, str56, i30, arrayList11, i31, i34, str57, str58, i32, str59, bArr, str65, z12, deviceStatus, num2);
            case 24:
                // BitmapTeleporter branch, with fields starting at id 1: an int at id 1, a
                // ParcelFileDescriptor at id 2 read through its CREATOR, and an int at id 3,
                // passed in that order.
                int validateObjectHeader25 = Objects.validateObjectHeader(parcel);
                ParcelFileDescriptor parcelFileDescriptor = null;
                int i35 = 0;
                int i53 = 0;
                while (parcel.dataPosition() < validateObjectHeader25) {
                    int readInt25 = parcel.readInt();
                    char c14 = (char) readInt25;
                    if (c14 == 1) {
                        i35 = Objects.readInt(readInt25, parcel);
                    } else if (c14 == 2) {
                        parcelFileDescriptor = (ParcelFileDescriptor) Objects.createParcelable(parcel, readInt25, ParcelFileDescriptor.CREATOR);
                    } else if (c14 != 3) {
                        Objects.skipUnknownField(readInt25, parcel);
                    } else {
                        i53 = Objects.readInt(readInt25, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader25, parcel);
                return new BitmapTeleporter(i35, parcelFileDescriptor, i53);
            case 25:
                // DataHolder branch: a string array at id 1, a CursorWindow array at id 2, an int
                // at id 3, a Bundle at id 4, and an int at the high id 1000.
                int validateObjectHeader26 = Objects.validateObjectHeader(parcel);
                CursorWindow[] cursorWindowArr = null;
                Bundle bundle2 = null;
                int i36 = 0;
                int i37 = 0;
                String[] strArr2 = null;
                while (parcel.dataPosition() < validateObjectHeader26) {
                    int readInt26 = parcel.readInt();
                    char c15 = (char) readInt26;
                    if (c15 == 1) {
                        strArr2 = Objects.createStringArray(readInt26, parcel);
                    } else if (c15 == 2) {
                        // createTypedArray rebuilds each CursorWindow through
                        // CursorWindow.CREATOR. The cast to CursorWindow[] relies on the helper
                        // returning that array type.
                        cursorWindowArr = (CursorWindow[]) Objects.createTypedArray(parcel, readInt26, CursorWindow.CREATOR);
                    } else if (c15 == 3) {
                        i36 = Objects.readInt(readInt26, parcel);
                    } else if (c15 == 4) {
                        bundle2 = Objects.createBundle(readInt26, parcel);
                    } else if (c15 != 1000) {
                        Objects.skipUnknownField(readInt26, parcel);
                    } else {
                        i37 = Objects.readInt(readInt26, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader26, parcel);
                // The id 1000 int is the first constructor argument, followed by ids 1, 2, 3 and
                // 4. The lookup tables below are filled in only after construction, from the
                // holder's own zag and zah.
                DataHolder dataHolder = new DataHolder(i37, strArr2, cursorWindowArr, i36, bundle2);
                // Map each column name to its index.
                dataHolder.zab = new Bundle();
                // Each string in zag becomes a Bundle key whose value is its index, so ['a', 'b']
                // gives a to 0 and b to 1. A name repeated later in the array keeps the later
                // index, because putInt replaces the earlier entry.
                int i38 = 0;
                while (true) {
                    String[] strArr3 = dataHolder.zag;
                    if (i38 >= strArr3.length) {
                        break;
                    }
                    dataHolder.zab.putInt(strArr3[i38], i38);
                    i38++;
                }
                // Record the starting row offset of each cursor window.
                CursorWindow[] cursorWindowArr2 = dataHolder.zah;
                // One slot per window in zah. With no windows the array is empty and the loop
                // below does nothing.
                dataHolder.zac = new int[cursorWindowArr2.length];
                int i39 = 0;
                // zac[k] receives the running total before window k, and the update simplifies to
                // that window's startPosition plus numRows. Example: window 0 starts at 0 with 10
                // rows, so zac[0] = 0 and the total becomes 10. Window 1 starts at 10 with 5 rows,
                // so zac[1] = 10 and the total becomes 15. Had window 1 started at 8, the total
                // would be 13.
                for (int i40 = 0; i40 < cursorWindowArr2.length; i40++) {
                    dataHolder.zac[i40] = i39;
                    i39 += cursorWindowArr2[i40].getNumRows() - (i39 - cursorWindowArr2[i40].getStartPosition());
                }
                return dataHolder;
            case 26:
                // WebImage branch: an int at id 1, a Uri at id 2 read through Uri.CREATOR, and
                // ints at ids 3 and 4. The arguments follow that order.
                int validateObjectHeader27 = Objects.validateObjectHeader(parcel);
                int i41 = 0;
                int i42 = 0;
                Uri uri2 = null;
                int i43 = 0;
                while (parcel.dataPosition() < validateObjectHeader27) {
                    int readInt27 = parcel.readInt();
                    char c16 = (char) readInt27;
                    if (c16 == 1) {
                        i41 = Objects.readInt(readInt27, parcel);
                    } else if (c16 == 2) {
                        uri2 = (Uri) Objects.createParcelable(parcel, readInt27, Uri.CREATOR);
                    } else if (c16 == 3) {
                        i42 = Objects.readInt(readInt27, parcel);
                    } else if (c16 != 4) {
                        Objects.skipUnknownField(readInt27, parcel);
                    } else {
                        i43 = Objects.readInt(readInt27, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader27, parcel);
                return new WebImage(i41, uri2, i42, i43);
            case 27:
                // ClientIdentity branch: an int at id 1 and a string at id 2, passed in that
                // order.
                int validateObjectHeader28 = Objects.validateObjectHeader(parcel);
                int i44 = 0;
                String str60 = null;
                while (parcel.dataPosition() < validateObjectHeader28) {
                    int readInt28 = parcel.readInt();
                    char c17 = (char) readInt28;
                    if (c17 == 1) {
                        i44 = Objects.readInt(readInt28, parcel);
                    } else if (c17 != 2) {
                        Objects.skipUnknownField(readInt28, parcel);
                    } else {
                        str60 = Objects.createString(readInt28, parcel);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader28, parcel);
                return new ClientIdentity(i44, str60);
            case 28:
                // TelemetryData branch: an int at id 1 and a MethodInvocation list at id 2,
                // rebuilt through MethodInvocation.CREATOR.
                int validateObjectHeader29 = Objects.validateObjectHeader(parcel);
                ArrayList arrayList12 = null;
                int i45 = 0;
                while (parcel.dataPosition() < validateObjectHeader29) {
                    int readInt29 = parcel.readInt();
                    char c18 = (char) readInt29;
                    if (c18 == 1) {
                        i45 = Objects.readInt(readInt29, parcel);
                    } else if (c18 != 2) {
                        Objects.skipUnknownField(readInt29, parcel);
                    } else {
                        arrayList12 = Objects.createTypedList(parcel, readInt29, MethodInvocation.CREATOR);
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader29, parcel);
                return new TelemetryData(i45, arrayList12);
            default:
                // MethodInvocation branch, reached for every id outside 0 to 28. It reads ints at
                // ids 1, 2, 3, 8 and 9, longs at ids 4 and 5, and strings at ids 6 and 7.
                int validateObjectHeader30 = Objects.validateObjectHeader(parcel);
                int i46 = 0;
                // Starts at -1, not 0, so a stream without id 9 passes -1 as the ninth and last
                // argument.
                int i47 = -1;
                int i48 = 0;
                int i49 = 0;
                int i50 = 0;
                long j21 = 0;
                long j22 = 0;
                String str61 = null;
                String str62 = null;
                while (parcel.dataPosition() < validateObjectHeader30) {
                    int readInt30 = parcel.readInt();
                    switch ((char) readInt30) {
                        case 1:
                            i50 = Objects.readInt(readInt30, parcel);
                            break;
                        case 2:
                            i48 = Objects.readInt(readInt30, parcel);
                            break;
                        case 3:
                            i46 = Objects.readInt(readInt30, parcel);
                            break;
                        case 4:
                            j21 = Objects.readLong(readInt30, parcel);
                            break;
                        case 5:
                            j22 = Objects.readLong(readInt30, parcel);
                            break;
                        case 6:
                            str61 = Objects.createString(readInt30, parcel);
                            break;
                        case 7:
                            str62 = Objects.createString(readInt30, parcel);
                            break;
                        case '\b':
                            i49 = Objects.readInt(readInt30, parcel);
                            break;
                        case '\t':
                            i47 = Objects.readInt(readInt30, parcel);
                            break;
                        default:
                            Objects.skipUnknownField(readInt30, parcel);
                            break;
                    }
                }
                Objects.ensureAtEnd(validateObjectHeader30, parcel);
                // Arguments follow ids 1 through 9 in order, even though the locals are declared
                // in a different order.
                return new MethodInvocation(i50, i48, i46, j21, j22, str61, str62, i49, i47);
        }
    }

    /**
     * Allocates an array of the requested length, of the same type createFromParcel builds under
     * this id. Every element starts null, and a negative length throws NegativeArraySizeException.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // This switch has to list the same ids as createFromParcel. A type added there without a
        // matching case here would get MethodInvocation arrays from the default.
        switch (this.$r8$classId) {
            case 0:
                return new AdBreakClipInfo[i];
            case 1:
                return new CredentialsData[i];
            case 2:
                return new zzar[i];
            case 3:
                return new zzat[i];
            case 4:
                return new AdBreakInfo[i];
            case 5:
                return new zzbs[i];
            case 6:
                return new LaunchOptions[i];
            case 7:
                return new MediaError[i];
            case '\b':
                return new MediaInfo[i];
            case '\t':
                return new MediaLiveSeekableRange[i];
            case '\n':
                return new AdBreakStatus[i];
            case 11:
                return new MediaLoadRequestData[i];
            case '\f':
                return new MediaMetadata[i];
            case '\r':
                return new MediaQueueContainerMetadata[i];
            case 14:
                return new MediaQueueData[i];
            case 15:
                return new MediaQueueItem[i];
            case 16:
                return new MediaStatus[i];
            case 17:
                return new MediaTrack[i];
            case 18:
                return new ApplicationMetadata[i];
            case 19:
                return new SessionState[i];
            case 20:
                return new TextTrackStyle[i];
            case 21:
                return new VastAdsRequest[i];
            case 22:
                return new VideoInfo[i];
            case 23:
                return new CastDevice[i];
            case 24:
                return new BitmapTeleporter[i];
            case 25:
                return new DataHolder[i];
            case 26:
                return new WebImage[i];
            case 27:
                return new ClientIdentity[i];
            case 28:
                return new TelemetryData[i];
            default:
                // Any id outside 0 to 28 lands here, matching the default reader in
                // createFromParcel.
                return new MethodInvocation[i];
        }
    }
}
