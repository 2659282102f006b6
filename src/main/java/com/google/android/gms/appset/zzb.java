/*
 * Rebuilds many unrelated Android parcelable types from one Parcelable.Creator class, choosing the
 * type by the int classId fixed at construction. createFromParcel and newArray switch on the same
 * classId, so an id selects both the decoded object and the array type that holds it. A few ids
 * hand the Parcel straight to the target class's own constructor, or read raw values in a fixed
 * order. Most ids walk a header-delimited block of tagged fields through the Objects helper
 * methods. In that walk each value is picked by its tag, absent fields keep their Java defaults,
 * and the collected values go to the target constructor once the block's end position is reached.
 */
package com.google.android.gms.appset;

import android.accounts.Account;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.metadata.scte35.PrivateCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceInsertCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceNullCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceScheduleCommand;
import com.google.android.exoplayer2.metadata.scte35.TimeSignalCommand;
import com.google.android.exoplayer2.metadata.vorbis.VorbisComment;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry;
import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.NotificationAction;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.cast.framework.zzl;
import com.google.android.gms.cast.internal.zzaa;
import com.google.android.gms.cast.internal.zzac;
import com.google.android.gms.cast.zzat;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.internal.ads.zzcfo;
import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The only state is the final classId, so an instance never changes after construction, and each
 * call works only on the Parcel or size it is given.
 */
public final class zzb implements Parcelable.Creator {
   // Selects which parcelable type this creator builds.
   public final int classId;

   /**
    * Any int is accepted here. Values 0 through 28 select a specific type in both methods, and
    * every other value, negative ones included, falls to the default branches, which build
    * cast.internal.zza.
    */
   public zzb(int classId) {
      this.classId = classId;
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      // Each case must consume exactly the bytes the matching writer produced. Cases 1 to 10 rely
      // on the target class or on raw reads in a fixed order, while the other cases rely on
      // tag-and-end framing.
      switch (this.classId) {
         case 0: {
            // validateObjectHeader reads this object's block header and returns the absolute
            // position where its data ends. Every tagged case in this switch starts the same way
            // and loops until that position.
            int end = Objects.validateObjectHeader(parcel);
            String string1 = null;
            String string2 = null;

            // The loop exits only when the position reaches end, so every branch, the default one
            // included, must advance the position. Otherwise the loop would never end.
            while (parcel.dataPosition() < end) {
               // Each field begins with one header int, and the next line dispatches on it before
               // the field's value is read.
               int header = parcel.readInt();
               // The cast to char keeps only the low 16 bits of the header, so those bits alone
               // pick the field. For example, a header of 0x00080001 dispatches as field 1. The
               // full header int is still passed to each reader.
               switch ((char)header) {
                  case 1:
                     // Dispatch is by tag, not by position, so fields may arrive in any order. If
                     // tag 1 appears twice, the later value overwrites the earlier one.
                     string1 = Objects.createString(header, parcel);
                     break;
                  case 2:
                     string2 = Objects.createString(header, parcel);
                     break;
                  default:
                     // An unknown tag is skipped rather than rejected, so a block carrying extra
                     // fields still decodes, but that extra data is dropped.
                     Objects.skipUnknownField(header, parcel);
               }
            }

            // ensureAtEnd receives the same end that validateObjectHeader returned. The two calls
            // stay paired around the loop in every tagged case below.
            Objects.ensureAtEnd(end, parcel);
            // An absent tag is not an error: string1 or string2 then stays null, and zza receives
            // that null.
            return new zza(string1, string2);
         }
         case 1:
            // PrivateCommand reads its own fields from the parcel, so the class itself, not tags,
            // decides how many bytes are consumed here.
            return new PrivateCommand(parcel);
         case 2:
            return new SpliceInsertCommand(parcel);
         case 3:
            // SpliceNullCommand takes nothing from the parcel, so this case reads zero bytes and
            // leaves the position unchanged.
            return new SpliceNullCommand();
         case 4:
            return new SpliceScheduleCommand(parcel);
         case 5: {
            // The two longs have no tags and are read in writing order, then passed by position.
            // Swapping these reads would silently swap the two values in TimeSignalCommand.
            long firstValue = parcel.readLong();
            long secondValue = parcel.readLong();
            return new TimeSignalCommand(firstValue, secondValue);
         }
         case 6:
            return new VorbisComment(parcel);
         case 7:
            return new DownloadRequest(parcel);
         case 8:
            return new StreamKey(parcel);
         case 9: {
            // A single raw int, with no header or tag, becomes the Requirements value.
            int flags = parcel.readInt();
            return new Requirements(flags);
         }
         case 10:
            // Like cases 1, 2, 4 and 6 to 8, this hands the parcel to the target's constructor,
            // which defines the layout.
            return new HlsTrackMetadataEntry(parcel);
         case 11: {
            // Uses the same tagged loop as case 0. flag1 stays false and binder2 stays null when
            // their tags are missing.
            int end = Objects.validateObjectHeader(parcel);
            boolean flag1 = false;
            IBinder binder2 = null;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 1:
                     flag1 = Objects.readBoolean(header, parcel);
                     break;
                  case 2:
                     binder2 = Objects.readIBinder(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            return new AdManagerAdViewOptions(flag1, binder2);
         }
         case 12: {
            // Adds a second binder at tag 3. Both binders come from readIBinder and are passed in
            // tag order.
            int end = Objects.validateObjectHeader(parcel);
            boolean flag1 = false;
            IBinder binder2 = null;
            IBinder binder3 = null;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 1:
                     flag1 = Objects.readBoolean(header, parcel);
                     break;
                  case 2:
                     binder2 = Objects.readIBinder(header, parcel);
                     break;
                  case 3:
                     binder3 = Objects.readIBinder(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            // Arguments follow tag order 1, 2, 3, whatever order the tags had in the parcel.
            return new PublisherAdViewOptions(flag1, binder2, binder3);
         }
         case 13: {
            // Known tags run from 2 to 11, and there is no tag 1. A tag 1 in the parcel would
            // reach skipUnknownField.
            int end = Objects.validateObjectHeader(parcel);
            String string2 = null;
            String string3 = null;
            String string4 = null;
            String string5 = null;
            String string6 = null;
            String string7 = null;
            String string8 = null;
            Intent intent = null;
            IBinder binder10 = null;
            boolean flag11 = false;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 2:
                     string2 = Objects.createString(header, parcel);
                     break;
                  case 3:
                     string3 = Objects.createString(header, parcel);
                     break;
                  case 4:
                     string4 = Objects.createString(header, parcel);
                     break;
                  case 5:
                     string5 = Objects.createString(header, parcel);
                     break;
                  case 6:
                     string6 = Objects.createString(header, parcel);
                     break;
                  case 7:
                     string7 = Objects.createString(header, parcel);
                     break;
                  case 8:
                     string8 = Objects.createString(header, parcel);
                     break;
                  case 9:
                     // The Intent is built through Intent.CREATOR. Note that createParcelable
                     // takes the parcel before the header, the reverse of the other readers.
                     intent = (Intent)Objects.createParcelable(parcel, header, Intent.CREATOR);
                     break;
                  case 10:
                     binder10 = Objects.readIBinder(header, parcel);
                     break;
                  case 11:
                     flag11 = Objects.readBoolean(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            // Constructor arguments follow tag order 2 to 11, so a new field must be inserted at
            // its matching position.
            return new com.google.android.gms.ads.internal.overlay.zzc(
               string2, string3, string4, string5, string6, string7, string8, intent, binder10, flag11
            );
         }
         case 14: {
            // Known tags run from 2 to 27, except 15, which has no branch and is skipped by the
            // default case.
            int end = Objects.validateObjectHeader(parcel);
            com.google.android.gms.ads.internal.overlay.zzc overlay2 = null;
            IBinder binder3 = null;
            IBinder binder4 = null;
            IBinder binder5 = null;
            IBinder binder6 = null;
            String string7 = null;
            String string9 = null;
            IBinder binder10 = null;
            String string13 = null;
            zzcfo parcelable14 = null;
            String string16 = null;
            zzj parcelable17 = null;
            IBinder binder18 = null;
            String string19 = null;
            IBinder binder20 = null;
            IBinder binder21 = null;
            IBinder binder22 = null;
            IBinder binder23 = null;
            String string24 = null;
            String string25 = null;
            IBinder binder26 = null;
            IBinder binder27 = null;
            boolean flag8 = false;
            int int11 = 0;
            int int12 = 0;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 2:
                     // Tag 2 holds a nested overlay zzc, the same type case 13 decodes, read
                     // through that class's own CREATOR. It stays null when absent.
                     overlay2 = (com.google.android.gms.ads.internal.overlay.zzc)Objects.createParcelable(
                        parcel, header, com.google.android.gms.ads.internal.overlay.zzc.CREATOR
                     );
                     break;
                  case 3:
                     binder3 = Objects.readIBinder(header, parcel);
                     break;
                  case 4:
                     binder4 = Objects.readIBinder(header, parcel);
                     break;
                  case 5:
                     binder5 = Objects.readIBinder(header, parcel);
                     break;
                  case 6:
                     binder6 = Objects.readIBinder(header, parcel);
                     break;
                  case 7:
                     string7 = Objects.createString(header, parcel);
                     break;
                  case 8:
                     // flag8 is declared after the strings, but it is passed to the constructor
                     // between string7 and string9, matching tag 8.
                     flag8 = Objects.readBoolean(header, parcel);
                     break;
                  case 9:
                     string9 = Objects.createString(header, parcel);
                     break;
                  case 10:
                     binder10 = Objects.readIBinder(header, parcel);
                     break;
                  case 11:
                     // int11 and int12 default to 0 when their tags are absent, and the
                     // constructor cannot tell that apart from an explicit 0.
                     int11 = Objects.readInt(header, parcel);
                     break;
                  case 12:
                     int12 = Objects.readInt(header, parcel);
                     break;
                  case 13:
                     string13 = Objects.createString(header, parcel);
                     break;
                  case 14:
                     // zzcfo and, at tag 17, zzj each come from their own CREATOR. This
                     // ads.internal zzj is the type case 15 decodes.
                     parcelable14 = (zzcfo)Objects.createParcelable(parcel, header, zzcfo.CREATOR);
                     break;
                  case 16:
                     string16 = Objects.createString(header, parcel);
                     break;
                  case 17:
                     parcelable17 = (zzj)Objects.createParcelable(parcel, header, zzj.CREATOR);
                     break;
                  case 18:
                     binder18 = Objects.readIBinder(header, parcel);
                     break;
                  case 19:
                     string19 = Objects.createString(header, parcel);
                     break;
                  case 20:
                     binder20 = Objects.readIBinder(header, parcel);
                     break;
                  case 21:
                     binder21 = Objects.readIBinder(header, parcel);
                     break;
                  case 22:
                     binder22 = Objects.readIBinder(header, parcel);
                     break;
                  case 23:
                     binder23 = Objects.readIBinder(header, parcel);
                     break;
                  case 24:
                     string24 = Objects.createString(header, parcel);
                     break;
                  case 25:
                     string25 = Objects.createString(header, parcel);
                     break;
                  case 26:
                     binder26 = Objects.readIBinder(header, parcel);
                     break;
                  case 27:
                     binder27 = Objects.readIBinder(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            // Arguments run in ascending tag order, 2 to 27 without 15. The number in each local's
            // name is its tag, which is the guide when editing this list.
            return new AdOverlayInfoParcel(
               overlay2,
               binder3,
               binder4,
               binder5,
               binder6,
               string7,
               flag8,
               string9,
               binder10,
               int11,
               int12,
               string13,
               parcelable14,
               string16,
               parcelable17,
               binder18,
               string19,
               binder20,
               binder21,
               binder22,
               binder23,
               string24,
               string25,
               binder26,
               binder27
            );
         }
         case 15: {
            // Tag 6 is a float read with readFloat. The other tags are booleans, one string and
            // one int, defaulting to false, null and 0.
            int end = Objects.validateObjectHeader(parcel);
            boolean flag2 = false;
            boolean flag3 = false;
            boolean flag5 = false;
            int int7 = 0;
            boolean flag8 = false;
            boolean flag9 = false;
            boolean flag10 = false;
            String string4 = null;
            float float6 = 0.0F;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 2:
                     flag2 = Objects.readBoolean(header, parcel);
                     break;
                  case 3:
                     flag3 = Objects.readBoolean(header, parcel);
                     break;
                  case 4:
                     string4 = Objects.createString(header, parcel);
                     break;
                  case 5:
                     flag5 = Objects.readBoolean(header, parcel);
                     break;
                  case 6:
                     float6 = Objects.readFloat(header, parcel);
                     break;
                  case 7:
                     int7 = Objects.readInt(header, parcel);
                     break;
                  case 8:
                     flag8 = Objects.readBoolean(header, parcel);
                     break;
                  case 9:
                     flag9 = Objects.readBoolean(header, parcel);
                     break;
                  case 10:
                     flag10 = Objects.readBoolean(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            // Arguments follow tag order 2 to 10, not the order in which the locals were declared
            // above.
            return new zzj(flag2, flag3, string4, flag5, float6, int7, flag8, flag9, flag10);
         }
         case 16: {
            // Tag 1 is a string and tag 2 an int. This builds the zzc of this appset package, a
            // different class from the overlay zzc of case 13.
            int end = Objects.validateObjectHeader(parcel);
            String string1 = null;
            int int2 = 0;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 1:
                     string1 = Objects.createString(header, parcel);
                     break;
                  case 2:
                     int2 = Objects.readInt(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            return new zzc(string1, int2);
         }
         case 17: {
            // Tag 3 is a Bundle from createBundle and stays null when absent. The two int tags
            // default to 0.
            int end = Objects.validateObjectHeader(parcel);
            Bundle bundle3 = null;
            int int1 = 0;
            int int2 = 0;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 1:
                     int1 = Objects.readInt(header, parcel);
                     break;
                  case 2:
                     int2 = Objects.readInt(header, parcel);
                     break;
                  case 3:
                     bundle3 = Objects.createBundle(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            // This is the element type read as a list at tag 9 of case 19.
            return new GoogleSignInOptionsExtensionParcelable(int1, int2, bundle3);
         }
         case 18: {
            // Tag 1 is an int, tag 6 a Uri, tag 8 a long and tag 10 a list of Scope. Every other
            // tag from 2 to 12 is a string.
            int end = Objects.validateObjectHeader(parcel);
            String string2 = null;
            String string3 = null;
            String string4 = null;
            String string5 = null;
            Uri uri6 = null;
            String string7 = null;
            String string9 = null;
            ArrayList scopes10 = null;
            String string11 = null;
            String string12 = null;
            long long8 = 0L;
            int int1 = 0;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 1:
                     int1 = Objects.readInt(header, parcel);
                     break;
                  case 2:
                     string2 = Objects.createString(header, parcel);
                     break;
                  case 3:
                     string3 = Objects.createString(header, parcel);
                     break;
                  case 4:
                     string4 = Objects.createString(header, parcel);
                     break;
                  case 5:
                     string5 = Objects.createString(header, parcel);
                     break;
                  case 6:
                     uri6 = (Uri)Objects.createParcelable(parcel, header, Uri.CREATOR);
                     break;
                  case 7:
                     string7 = Objects.createString(header, parcel);
                     break;
                  case 8:
                     long8 = Objects.readLong(header, parcel);
                     break;
                  case 9:
                     string9 = Objects.createString(header, parcel);
                     break;
                  case 10:
                     // createTypedList builds each element through Scope.CREATOR. A missing tag
                     // leaves scopes10 null, not an empty list.
                     scopes10 = Objects.createTypedList(parcel, header, Scope.CREATOR);
                     break;
                  case 11:
                     string11 = Objects.createString(header, parcel);
                     break;
                  case 12:
                     string12 = Objects.createString(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            // Arguments follow tag order 1 to 12.
            return new GoogleSignInAccount(
               int1, string2, string3, string4, string5, uri6, string7, long8, string9, scopes10, string11, string12
            );
         }
         case 19: {
            // Tags 1 to 10 mix an int, two typed lists, an Account, three booleans and strings.
            // The extension list is reshaped after the loop.
            int end = Objects.validateObjectHeader(parcel);
            List extensions9 = null;
            ArrayList scopes2 = null;
            Account account3 = null;
            String string7 = null;
            String string8 = null;
            String string10 = null;
            int int1 = 0;
            boolean flag4 = false;
            boolean flag5 = false;
            boolean flag6 = false;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 1:
                     int1 = Objects.readInt(header, parcel);
                     break;
                  case 2:
                     scopes2 = Objects.createTypedList(parcel, header, Scope.CREATOR);
                     break;
                  case 3:
                     account3 = (Account)Objects.createParcelable(parcel, header, Account.CREATOR);
                     break;
                  case 4:
                     flag4 = Objects.readBoolean(header, parcel);
                     break;
                  case 5:
                     flag5 = Objects.readBoolean(header, parcel);
                     break;
                  case 6:
                     flag6 = Objects.readBoolean(header, parcel);
                     break;
                  case 7:
                     string7 = Objects.createString(header, parcel);
                     break;
                  case 8:
                     string8 = Objects.createString(header, parcel);
                     break;
                  case 9:
                     // The extensions are kept as a list here because the map key comes from each
                     // decoded element, which is only usable after the loop.
                     extensions9 = Objects.createTypedList(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                     break;
                  case 10:
                     string10 = Objects.createString(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            // Touches the creator so that GoogleSignInOptions is initialized.
            Object creator = GoogleSignInOptions.CREATOR;
            // Index the extensions by their key field.
            HashMap extensionMap = new HashMap<>();
            // A null list, from an absent tag 9, leaves the map empty rather than null. Each
            // extension is stored under its zab value, and two extensions with the same zab keep
            // only the later one, since HashMap.put replaces the earlier entry.
            if (extensions9 != null) {
               for (GoogleSignInOptionsExtensionParcelable extension : (List<GoogleSignInOptionsExtensionParcelable>)extensions9) {
                  extensionMap.put(extension.zab, extension);
               }
            }
            // The map takes the slot of tag 9, and the other arguments keep tag order 1 to 10.
            return new GoogleSignInOptions(
               int1, scopes2, account3, flag4, flag5, flag6, string7, string8, extensionMap, string10
            );
         }
         case 20: {
            // Tag 5 is a NotificationOptions decoded by its own CREATOR, the type case 23 builds.
            // Tag 4 is a binder and tags 6 and 7 are booleans.
            int end = Objects.validateObjectHeader(parcel);
            boolean flag6 = false;
            boolean flag7 = false;
            String string2 = null;
            String string3 = null;
            IBinder binder4 = null;
            NotificationOptions notificationOptions5 = null;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 2:
                     string2 = Objects.createString(header, parcel);
                     break;
                  case 3:
                     string3 = Objects.createString(header, parcel);
                     break;
                  case 4:
                     binder4 = Objects.readIBinder(header, parcel);
                     break;
                  case 5:
                     notificationOptions5 = (NotificationOptions)Objects.createParcelable(parcel, header, NotificationOptions.CREATOR);
                     break;
                  case 6:
                     flag6 = Objects.readBoolean(header, parcel);
                     break;
                  case 7:
                     flag7 = Objects.readBoolean(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            // Arguments follow tag order 2 to 7.
            return new CastMediaOptions(string2, string3, binder4, notificationOptions5, flag6, flag7);
         }
         case 21: {
            // Reads three int tags, 2 to 4. Any absent one is passed as 0.
            int end = Objects.validateObjectHeader(parcel);
            int int2 = 0;
            int int3 = 0;
            int int4 = 0;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 2:
                     int2 = Objects.readInt(header, parcel);
                     break;
                  case 3:
                     int3 = Objects.readInt(header, parcel);
                     break;
                  case 4:
                     int4 = Objects.readInt(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            return new ImageHints(int2, int3, int4);
         }
         case 22: {
            // Tags 2 and 4 are strings and tag 3 an int, and they are passed in that order.
            int end = Objects.validateObjectHeader(parcel);
            String string2 = null;
            int int3 = 0;
            String string4 = null;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 2:
                     string2 = Objects.createString(header, parcel);
                     break;
                  case 3:
                     int3 = Objects.readInt(header, parcel);
                     break;
                  case 4:
                     string4 = Objects.createString(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            // This is the kind of value NotificationOptions may carry, though case 23 reads no
            // NotificationAction directly.
            return new NotificationAction(string2, int3, string4);
         }
         case 23: {
            // Tags run from 2 to 35: a string list, an int array, a long, a string, plain ints at
            // tags 6 through 32, a binder at 33 and two booleans at 34 and 35.
            int end = Objects.validateObjectHeader(parcel);
            int int6 = 0;
            int int7 = 0;
            int int8 = 0;
            int int9 = 0;
            int int10 = 0;
            int int11 = 0;
            int int12 = 0;
            int int13 = 0;
            int int14 = 0;
            int int15 = 0;
            int int16 = 0;
            int int17 = 0;
            int int18 = 0;
            int int19 = 0;
            int int20 = 0;
            int int21 = 0;
            int int22 = 0;
            int int23 = 0;
            int int24 = 0;
            int int25 = 0;
            int int26 = 0;
            int int27 = 0;
            int int28 = 0;
            int int29 = 0;
            int int30 = 0;
            int int31 = 0;
            int int32 = 0;
            boolean flag34 = false;
            boolean flag35 = false;
            ArrayList strings2 = null;
            int[] ints3 = null;
            String string5 = null;
            IBinder binder33 = null;
            long long4 = 0L;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 2:
                     // createStringList at tag 2 and createIntArray at tag 3 leave null when
                     // absent, so the constructor receives null, not an empty collection.
                     strings2 = Objects.createStringList(header, parcel);
                     break;
                  case 3:
                     ints3 = Objects.createIntArray(header, parcel);
                     break;
                  case 4:
                     long4 = Objects.readLong(header, parcel);
                     break;
                  case 5:
                     string5 = Objects.createString(header, parcel);
                     break;
                  case 6:
                     // Each of tags 6 to 32 writes the local with the same number. A wrong local
                     // in one branch would put a value into another slot with no error.
                     int6 = Objects.readInt(header, parcel);
                     break;
                  case 7:
                     int7 = Objects.readInt(header, parcel);
                     break;
                  case 8:
                     int8 = Objects.readInt(header, parcel);
                     break;
                  case 9:
                     int9 = Objects.readInt(header, parcel);
                     break;
                  case 10:
                     int10 = Objects.readInt(header, parcel);
                     break;
                  case 11:
                     int11 = Objects.readInt(header, parcel);
                     break;
                  case 12:
                     int12 = Objects.readInt(header, parcel);
                     break;
                  case 13:
                     int13 = Objects.readInt(header, parcel);
                     break;
                  case 14:
                     int14 = Objects.readInt(header, parcel);
                     break;
                  case 15:
                     int15 = Objects.readInt(header, parcel);
                     break;
                  case 16:
                     int16 = Objects.readInt(header, parcel);
                     break;
                  case 17:
                     int17 = Objects.readInt(header, parcel);
                     break;
                  case 18:
                     int18 = Objects.readInt(header, parcel);
                     break;
                  case 19:
                     int19 = Objects.readInt(header, parcel);
                     break;
                  case 20:
                     int20 = Objects.readInt(header, parcel);
                     break;
                  case 21:
                     int21 = Objects.readInt(header, parcel);
                     break;
                  case 22:
                     int22 = Objects.readInt(header, parcel);
                     break;
                  case 23:
                     int23 = Objects.readInt(header, parcel);
                     break;
                  case 24:
                     int24 = Objects.readInt(header, parcel);
                     break;
                  case 25:
                     int25 = Objects.readInt(header, parcel);
                     break;
                  case 26:
                     int26 = Objects.readInt(header, parcel);
                     break;
                  case 27:
                     int27 = Objects.readInt(header, parcel);
                     break;
                  case 28:
                     int28 = Objects.readInt(header, parcel);
                     break;
                  case 29:
                     int29 = Objects.readInt(header, parcel);
                     break;
                  case 30:
                     int30 = Objects.readInt(header, parcel);
                     break;
                  case 31:
                     int31 = Objects.readInt(header, parcel);
                     break;
                  case 32:
                     int32 = Objects.readInt(header, parcel);
                     break;
                  case 33:
                     binder33 = Objects.readIBinder(header, parcel);
                     break;
                  case 34:
                     flag34 = Objects.readBoolean(header, parcel);
                     break;
                  case 35:
                     flag35 = Objects.readBoolean(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            // Arguments follow tag order 2 through 35. The 27 ints in the middle are purely
            // positional, so their order must match the constructor's.
            return new NotificationOptions(
               strings2,
               ints3,
               long4,
               string5,
               int6,
               int7,
               int8,
               int9,
               int10,
               int11,
               int12,
               int13,
               int14,
               int15,
               int16,
               int17,
               int18,
               int19,
               int20,
               int21,
               int22,
               int23,
               int24,
               int25,
               int26,
               int27,
               int28,
               int29,
               int30,
               int31,
               int32,
               binder33,
               flag34,
               flag35
            );
         }
         case 24: {
            // Only tag 2, a boolean, is known. The result is the cast.framework zzj, not the
            // ads.internal zzj of case 15.
            int end = Objects.validateObjectHeader(parcel);
            boolean flag2 = false;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 2:
                     flag2 = Objects.readBoolean(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            return new com.google.android.gms.cast.framework.zzj(flag2);
         }
         case 25: {
            // Only tag 2, an int, is known. zzl is also the nested type at tag 18 of case 26.
            int end = Objects.validateObjectHeader(parcel);
            int int2 = 0;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 2:
                     int2 = Objects.readInt(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            return new zzl(int2);
         }
         case 26: {
            // Tags run from 2 to 18. LaunchOptions, CastMediaOptions (case 20's type),
            // cast.framework zzj (case 24) and zzl (case 25) are decoded through their own
            // CREATORs.
            int end = Objects.validateObjectHeader(parcel);
            String string2 = null;
            ArrayList strings3 = null;
            LaunchOptions launchOptions5 = null;
            CastMediaOptions mediaOptions7 = null;
            ArrayList strings13 = null;
            com.google.android.gms.cast.framework.zzj parcelable17 = null;
            zzl parcelable18 = null;
            boolean flag4 = false;
            boolean flag6 = false;
            boolean flag8 = false;
            boolean flag10 = false;
            boolean flag11 = false;
            boolean flag12 = false;
            boolean flag14 = false;
            boolean flag16 = false;
            double double9 = 0.0;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 2:
                     string2 = Objects.createString(header, parcel);
                     break;
                  case 3:
                     strings3 = Objects.createStringList(header, parcel);
                     break;
                  case 4:
                     flag4 = Objects.readBoolean(header, parcel);
                     break;
                  case 5:
                     launchOptions5 = (LaunchOptions)Objects.createParcelable(parcel, header, LaunchOptions.CREATOR);
                     break;
                  case 6:
                     flag6 = Objects.readBoolean(header, parcel);
                     break;
                  case 7:
                     mediaOptions7 = (CastMediaOptions)Objects.createParcelable(parcel, header, CastMediaOptions.CREATOR);
                     break;
                  case 8:
                     flag8 = Objects.readBoolean(header, parcel);
                     break;
                  case 9:
                     // Tag 9 is a double read with readDouble, and it defaults to 0.0 when absent.
                     double9 = Objects.readDouble(header, parcel);
                     break;
                  case 10:
                     flag10 = Objects.readBoolean(header, parcel);
                     break;
                  case 11:
                     flag11 = Objects.readBoolean(header, parcel);
                     break;
                  case 12:
                     flag12 = Objects.readBoolean(header, parcel);
                     break;
                  case 13:
                     strings13 = Objects.createStringList(header, parcel);
                     break;
                  case 14:
                     flag14 = Objects.readBoolean(header, parcel);
                     break;
                  // The read is still required, because skipping it would leave the position
                  // inside tag 15's data and the next header would be misread.
                  case 15:
                     // Field 15 is read and discarded.
                     Objects.readInt(header, parcel);
                     break;
                  case 16:
                     flag16 = Objects.readBoolean(header, parcel);
                     break;
                  case 17:
                     parcelable17 = (com.google.android.gms.cast.framework.zzj)Objects.createParcelable(
                        parcel, header, com.google.android.gms.cast.framework.zzj.CREATOR
                     );
                     break;
                  case 18:
                     parcelable18 = (zzl)Objects.createParcelable(parcel, header, zzl.CREATOR);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            // Tag 15 has no argument, so flag14 is followed directly by flag16. Every other tag
            // from 2 to 18 keeps its order.
            return new CastOptions(
               string2,
               strings3,
               flag4,
               launchOptions5,
               flag6,
               mediaOptions7,
               flag8,
               double9,
               flag10,
               flag11,
               flag12,
               strings13,
               flag14,
               flag16,
               parcelable17,
               parcelable18
            );
         }
         case 27: {
            // Tag 2 is an int, tags 3, 4 and 10 are booleans and tags 5 to 9 are strings. The
            // result is the cast.internal zzaa.
            int end = Objects.validateObjectHeader(parcel);
            int int2 = 0;
            boolean flag3 = false;
            boolean flag4 = false;
            boolean flag10 = false;
            String string5 = null;
            String string6 = null;
            String string7 = null;
            String string8 = null;
            String string9 = null;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 2:
                     int2 = Objects.readInt(header, parcel);
                     break;
                  case 3:
                     flag3 = Objects.readBoolean(header, parcel);
                     break;
                  case 4:
                     flag4 = Objects.readBoolean(header, parcel);
                     break;
                  case 5:
                     string5 = Objects.createString(header, parcel);
                     break;
                  case 6:
                     string6 = Objects.createString(header, parcel);
                     break;
                  case 7:
                     string7 = Objects.createString(header, parcel);
                     break;
                  case 8:
                     string8 = Objects.createString(header, parcel);
                     break;
                  case 9:
                     string9 = Objects.createString(header, parcel);
                     break;
                  case 10:
                     flag10 = Objects.readBoolean(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            // Arguments follow tag order 2 to 10.
            return new zzaa(int2, flag3, flag4, string5, string6, string7, string8, string9, flag10);
         }
         case 28: {
            // Tags 2 and 8 are doubles, tags 4 and 6 ints and tag 3 a boolean. Tag 5 is an
            // ApplicationMetadata and tag 7 a zzat, each read through its CREATOR.
            int end = Objects.validateObjectHeader(parcel);
            double double2 = 0.0;
            ApplicationMetadata metadata5 = null;
            zzat parcelable7 = null;
            boolean flag3 = false;
            int int4 = 0;
            int int6 = 0;
            double double8 = 0.0;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 2:
                     double2 = Objects.readDouble(header, parcel);
                     break;
                  case 3:
                     flag3 = Objects.readBoolean(header, parcel);
                     break;
                  case 4:
                     int4 = Objects.readInt(header, parcel);
                     break;
                  case 5:
                     metadata5 = (ApplicationMetadata)Objects.createParcelable(parcel, header, ApplicationMetadata.CREATOR);
                     break;
                  case 6:
                     int6 = Objects.readInt(header, parcel);
                     break;
                  case 7:
                     parcelable7 = (zzat)Objects.createParcelable(parcel, header, zzat.CREATOR);
                     break;
                  case 8:
                     double8 = Objects.readDouble(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            // zzac is created empty and filled field by field instead of through a constructor.
            // Its fields zza to zzg receive tags 2 to 8 in order, so an absent tag leaves that
            // field at the default read above.
            zzac result = new zzac();
            result.zza = double2;
            result.zzb = flag3;
            result.zzc = int4;
            result.zzd = metadata5;
            result.zze = int6;
            result.zzf = parcelable7;
            result.zzg = double8;
            return result;
         }
         // Reached for every classId not listed above, including negatives and ids above 28. It
         // decodes a single string at tag 2.
         default: {
            int end = Objects.validateObjectHeader(parcel);
            String string2 = null;

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 2:
                     string2 = Objects.createString(header, parcel);
                     break;
                  default:
                     Objects.skipUnknownField(header, parcel);
               }
            }

            Objects.ensureAtEnd(end, parcel);
            // This is the fully named cast.internal zza, not the appset zza that case 0 builds.
            return new com.google.android.gms.cast.internal.zza(string2);
         }
      }
   }

   @Override
   public final Object[] newArray(int size) {
      // The mapping must match createFromParcel id for id. A mismatch would give an array whose
      // component type differs from the decoded objects, and storing them would raise
      // ArrayStoreException.
      switch (this.classId) {
         case 0:
            // size is used as given, so a negative size makes array creation throw
            // NegativeArraySizeException.
            return new zza[size];
         case 1:
            return new PrivateCommand[size];
         case 2:
            return new SpliceInsertCommand[size];
         case 3:
            return new SpliceNullCommand[size];
         case 4:
            return new SpliceScheduleCommand[size];
         case 5:
            return new TimeSignalCommand[size];
         case 6:
            return new VorbisComment[size];
         case 7:
            return new DownloadRequest[size];
         case 8:
            return new StreamKey[size];
         case 9:
            return new Requirements[size];
         case 10:
            return new HlsTrackMetadataEntry[size];
         case 11:
            return new AdManagerAdViewOptions[size];
         case 12:
            return new PublisherAdViewOptions[size];
         case 13:
            return new com.google.android.gms.ads.internal.overlay.zzc[size];
         case 14:
            return new AdOverlayInfoParcel[size];
         case 15:
            // The simple name zzj here means the ads.internal zzj of case 15. Case 24's
            // cast.framework zzj is written with its full name below.
            return new zzj[size];
         case 16:
            // The simple name zzc means this package's zzc, matching case 16. The overlay zzc of
            // case 13 is fully qualified.
            return new zzc[size];
         case 17:
            return new GoogleSignInOptionsExtensionParcelable[size];
         case 18:
            return new GoogleSignInAccount[size];
         case 19:
            return new GoogleSignInOptions[size];
         case 20:
            return new CastMediaOptions[size];
         case 21:
            return new ImageHints[size];
         case 22:
            return new NotificationAction[size];
         case 23:
            return new NotificationOptions[size];
         case 24:
            return new com.google.android.gms.cast.framework.zzj[size];
         case 25:
            return new zzl[size];
         case 26:
            return new CastOptions[size];
         case 27:
            return new zzaa[size];
         case 28:
            return new zzac[size];
         default:
            // Matches the default branch of createFromParcel, so unknown ids still yield arrays of
            // cast.internal.zza.
            return new com.google.android.gms.cast.internal.zza[size];
      }
   }
}
