/*
 * Gathers many unrelated helpers behind one type: it forwards cast channel events, handles an ad
 * URL-load failure, delivers a bitmap, builds the cast discovery category string, formats
 * name=value debug text, does PDF417 polynomial arithmetic over a ModulusGF, runs point geometry
 * on a BitMatrix, serves an ExoPlayer subtitle timeline, freezes a map snapshot, fails pending
 * results in bulk, and also acts as an AppSet ID client, a cast RemoteCall, an HLS parser factory
 * and an HTTP cacheability check. Each role keeps its data only in zzb and zzc, so a role's
 * methods are only meaningful on an instance built by that role's constructor. Every polynomial
 * operation returns one of its operands, the field's zero, or a new instance built by the
 * constructor that strips leading zeros.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.util.Log;

import androidx.work.impl.OperationImpl;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.internal.zzn;
import com.google.android.gms.cast.internal.CastUtils;
import com.google.android.gms.cast.internal.zzy;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.zzah;
import com.google.android.gms.internal.ads.zzajf;
import com.google.android.gms.internal.ads.zzajk;
import com.google.android.gms.internal.ads.zzbif;
import com.google.android.gms.internal.ads.zzcy;
import com.google.android.gms.internal.ads.zzzk;
import com.google.android.gms.internal.appset.zzp;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.zzs;
import com.google.android.gms.tasks.zzw;
import com.google.android.material.carousel.KeylineState;
import com.google.android.play.core.appupdate.zzi;
import com.google.android.play.core.appupdate.zzr;
import com.google.android.play.core.appupdate.zzt;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.decoder.ec.ModulusGF;
import com.squareup.picasso.LruCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Left out of the build: library roles of an R8-merged class (cast, ads, AppSet, play-core,
 * ExoPlayer Subtitle and HLS parser factory, zxing, material carousel, okhttp cache strategy).
 * The real libraries ship these classes. The app roles that were merged in are own classes now:
 * PriorityCasReloginCallback (relogin / licence recovery of a CAS call) and
 * activity/actions/epg/RecyclerViewPositionHelper.
 *
 * One class serves many unrelated roles, and the constructor used decides what zzb and zzc hold.
 * $r8$classId records that choice; only toString and the int constructor branch on it. Every other
 * method casts the two fields to the types its own constructor stored, so a method called on an
 * instance built by a different constructor fails with a ClassCastException.
 */
public final class zzu implements HlsPlaylistParserFactory, Subtitle, zzajf,
        com.google.android.gms.cast.framework.media.internal.zza, com.google.android.gms.cast.internal.zzat, RemoteCall,
        AppSetIdClient, com.google.android.play.core.appupdate.internal.zzaf {
    /**
     * Holds the role's second value: the channel, owner or callback, the polynomial's coefficient
     * array (highest degree first), the subtitle's sorted event times, the frozen snapshot, or the
     * task-source map.
     */
    public Object zzc;
    /**
     * Holds the role's first value: a namespace, listener, URL, image holder, application ID,
     * ModulusGF field, BitMatrix, base map, or the list of name=value strings.
     */
    public Object zzb;
    public final int $r8$classId;

    /**
     * Puts the sender in zzc and the namespace in zzb, which matches what accept casts them to;
     * the namespace is the string accept writes in both service calls.
     */
    public zzu(zzbr owner, String namespace, RemoteMediaClient client) {
        $r8$classId = 10;
        this.zzc = owner;
        this.zzb = namespace;
    }

    @Override
    public final void zza(String str, long j, int i, zzbd zzbd2, long j2, long j3) {
        // Clears the channel's zzx before forwarding, so the field is reset even when no listener
        // is set in zzb.
        com.google.android.gms.cast.internal.zzar channel = (com.google.android.gms.cast.internal.zzar) zzc;
        channel.zzx = null;
        com.google.android.gms.cast.internal.zzat listener = (com.google.android.gms.cast.internal.zzat) zzb;
        if (listener != null) {
            listener.zza(str, j, i, zzbd2, j2, j3);
        }
    }

    /**
     * Only forwards to the listener; unlike the other callback, it leaves the channel in zzc
     * untouched.
     */
    @Override
    public final void zzb(String str, long j, long j2, long j3) {
        com.google.android.gms.cast.internal.zzat listener = (com.google.android.gms.cast.internal.zzat) zzb;
        if (listener != null) {
            listener.zzb(str, j, j2, j3);
        }
    }

    /**
     * Logs the URL kept in zzb together with the error's text, then completes the callback in zzc
     * with null as its result.
     */
    @Override
    public final void zza(zzajk error) {
        String valueOf = error.toString();
        zzcy.zzj("Failed to load URL: " + ((String) zzb) + "\n" + valueOf);
        com.google.android.gms.ads.internal.util.zzbl callback = (com.google.android.gms.ads.internal.util.zzbl) this.zzc;
        callback.zzd(null);
    }

    /**
     * The bitmap goes into the holder before the holder is published on the owner, so zzg already
     * sees the filled holder when it runs.
     */
    @Override
    public void zza(Bitmap bitmap) {
        zzbh imageHolder = (zzbh) zzb;
        imageHolder.zzb = bitmap;
        zzn owner = (zzn) zzc;
        owner.zzp_2 = imageHolder;
        owner.zzg();
    }

    /**
     * Stores classId exactly as given, so toString picks its branch from it; note that first goes
     * into zzb and second into zzc.
     */
    public zzu(final Object second, final Object first, final int classId, final boolean reversed) {
        $r8$classId = classId;
        this.zzc = second;
        this.zzb = first;
    }

    /**
     * Builds a classId-7 instance with zzbif(23) in zzb and zzbif(24) in zzc.
     */
    public static zzu zza_2() {
        return new zzu(new zzbif(24), new zzbif(23), 7, false);
    }

    /**
     * Stores the application ID in zzb and the namespace list in zzc; the static zza reads both,
     * and either one may be null.
     */
    public zzu(final String prefix, final List<String> fields) {
        $r8$classId = 0;
        this.zzb = prefix;
        this.zzc = fields;
    }

    /**
     * Keeps the category string in the form base/ID/namespaces//ALLOW_IPV6, and an empty slot
     * still gets its slash. For example ID "abc" with namespaces [a.b, c] gives
     * CATEGORY_CAST/ABC/a.b,c//ALLOW_IPV6, while both null gives CATEGORY_CAST////ALLOW_IPV6.
     */
    public static String zza(final zzu config) {
        StringBuilder stringBuilder = new StringBuilder("com.google.android.gms.cast.CATEGORY_CAST");
        String str1 = (String)config.zzb;
        if (str1 != null) {
            String str2 = str1.toUpperCase(Locale.ROOT);
            // The ID is upper-cased with Locale.ROOT and must be one or more hex digits, so an
            // empty ID is rejected; the error message quotes the ID as it was passed in.
            if (!str2.matches("[A-F0-9]+")) {
                throw new IllegalArgumentException("Invalid application ID: ".concat(str1));
            }
            stringBuilder.append("/");
            stringBuilder.append(str2);
        }
        List list = (List)config.zzc;
        if (list != null) {
            // A null list only leaves the namespace slot empty, but an empty list is an error.
            if (!list.isEmpty()) {
                // With no ID, this extra slash keeps an empty ID slot ahead of the namespaces.
                if (str1 == null)
                    stringBuilder.append("/");
                stringBuilder.append("/");
                Iterator iterator = list.iterator();
                // Used as a first-item flag: it is true before the first namespace and null after
                // it, so a comma is written before every namespace except the first.
                Boolean toWrite = Boolean.valueOf(true);
                while (iterator.hasNext()) {
                    String string = (String)iterator.next();
                    // Each namespace is checked before it is encoded, so an invalid one throws
                    // even when earlier namespaces were already appended.
                    CastUtils.throwIfInvalidNamespace(string);
                    if (toWrite == null)
                        stringBuilder.append(",");
                    String encoded = string;
                    // Escaping happens only when the CastUtils pattern does not match. Each other
                    // character becomes % plus four lowercase hex digits, so "a b" becomes
                    // a%0020b.
                    if (!CastUtils.zzb.matcher(string).matches()) {
                        // Percent-encode every character outside [A-Za-z0-9_.:-]
                        StringBuilder escaped = new StringBuilder(string.length());
                        for (int i = 0; i < string.length(); i++) {
                            char charAt = string.charAt(i);
                            if (charAt >= 'A' && charAt <= 'Z' || charAt >= 'a' && charAt <= 'z'
                                    || charAt >= '0' && charAt <= '9' || charAt == '_' || charAt == '-' || charAt == '.'
                                    || charAt == ':') {
                                escaped.append(charAt);
                            } else {
                                escaped.append(String.format("%%%04x", Integer.valueOf(charAt)));
                            }
                        }
                        encoded = escaped.toString();
                    }
                    stringBuilder.append(encoded);
                    toWrite = null;
                }
            } else {
                throw new IllegalArgumentException("Must specify at least one namespace");
            }
        }
        // These two checks fill the empty ID and namespace slots. With an ID but no list, only the
        // second check fires, which gives /ABC///ALLOW_IPV6.
        if (str1 == null && list == null)
            stringBuilder.append("/");
        if (list == null)
            stringBuilder.append("/");
        stringBuilder.append("//ALLOW_IPV6");
        return stringBuilder.toString();
    }

    /**
     * Keeps the target in zzc and starts an empty list of name=value entries in zzb for add and
     * toString to use.
     */
    public zzu(final Object target) {
        $r8$classId = 12;
        this.zzc = target;
        this.zzb = new ArrayList();
    }

    /**
     * The value is rendered with String.valueOf, so null shows as "null". For example add(5,
     * "count") stores count=5.
     */
    public void add(final Object value, final String name) {
        final String str = name + "=" + String.valueOf(value);
        ((ArrayList)zzb).add(str);
    }

    @Override
    public String toString() {
        final Object target = zzc;
        final StringBuilder stringBuilder;
        // Only classId 12 (the name=value list) and 19 (the polynomial) get custom text; every
        // other role falls back to the Object default.
        switch ($r8$classId) {
            case 12: {
                // Gives the target's simple class name followed by the entries in braces,
                // separated by commas, such as Target{count=5, x=null}.
                stringBuilder = new StringBuilder(100);
                stringBuilder.append(target.getClass().getSimpleName());
                stringBuilder.append('{');
                final ArrayList comp = (ArrayList)this.zzb;
                final int size = comp.size();
                for (int i = 0; i < size; ++i) {
                    stringBuilder.append((String)comp.get(i));
                    if (i < size - 1) {
                        stringBuilder.append(", ");
                    }
                }
                stringBuilder.append('}');
                return stringBuilder.toString();
            }
            case 19: {
                // Walks from the highest degree down and skips zero terms. A coefficient of 1 is
                // printed only for the constant term, so coefficients [3, 0, 1] give 3x^2 + 1.
                stringBuilder = new StringBuilder(this.getDegree() * 8);
                for (int degree = this.getDegree(); degree >= 0; --degree) {
                    int coefficient = this.getCoefficient(degree);
                    if (coefficient != 0) {
                        // A negative coefficient is written as " - " followed by its absolute
                        // value; " + " is added only when text already precedes the term.
                        if (coefficient < 0) {
                            stringBuilder.append(" - ");
                            coefficient = -coefficient;
                        }
                        else if (stringBuilder.length() > 0) {
                            stringBuilder.append(" + ");
                        }
                        if (degree == 0 || coefficient != 1) {
                            stringBuilder.append(coefficient);
                        }
                        if (degree != 0) {
                            if (degree == 1) {
                                stringBuilder.append('x');
                            }
                            else {
                                stringBuilder.append("x^");
                                stringBuilder.append(degree);
                            }
                        }
                    }
                }
                return stringBuilder.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    /**
     * Keeps the image in zzb, where isValid and transitionsBetween read it, and builds a zzzk from
     * the same image into zzc.
     */
    public zzu(BitMatrix image) throws NotFoundException {
        $r8$classId = 18;
        this.zzb = image;
        this.zzc = new zzzk(image);
    }

    /**
     * Coefficients run from highest to lowest degree and leading zeros are stripped, so [0, 0, 5,
     * 1] becomes [5, 1], meaning 5x + 1. An all-zero array collapses to [0], and an empty one
     * throws.
     */
    public zzu(ModulusGF field, int[] coefficients) {
        $r8$classId = 19;
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.zzb = field;
        int coefficientsLength = coefficients.length;
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.zzc = new int[]{0};
            } else {
                this.zzc = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, (int[]) zzc, 0,
                        ((int[]) zzc).length);
            }
        } else {
            // Without leading zeros the caller's array is stored as is rather than copied, so
            // later writes to it change this polynomial.
            this.zzc = coefficients;
        }
    }

    /**
     * Role 11 gets two synchronized weak-key maps, which zah reads. Role 16 leaves both fields
     * null. Every other ID gets a HashMap in zzb and a null zzc, which getSnapshot fills later.
     */
    public zzu(int i) {
        $r8$classId = i;
        switch (i) {
            case 11:
                this.zzb = Collections.synchronizedMap(new WeakHashMap());
                this.zzc = Collections.synchronizedMap(new WeakHashMap());
                break;
            case 16:
                break;
            default:
                this.zzb = new HashMap();
                break;
        }
    }

    /**
     * The left keyline must not lie past the right one; a NaN location also fails the check,
     * because the comparison is negated.
     */
    public zzu(KeylineState.Keyline left, KeylineState.Keyline right) {
        $r8$classId = 14;
        if (!(left.loc <= right.loc)) {
            throw new IllegalArgumentException();
        }
        this.zzb = left;
        this.zzc = right;
    }

    /**
     * Finds the last event time in zzc that is at or before l and returns the cue list at the same
     * index in zzb. A time before the first event gives -1 and so an empty list.
     */
    @Override
    public List getCues(long l) {
        int index = Util.binarySearchFloor((ArrayList) zzc, l, false);
        if (index == -1) {
            return Collections.emptyList();
        }
        return (List) ((ArrayList) zzb).get(index);
    }

    @Override
    public long getEventTime(int i) {
        // The index must lie in the range from 0 up to but not including the number of event
        // times.
        com.google.android.exoplayer2.util.Log.checkArgument(i >= 0);
        ArrayList times = (ArrayList) zzc;
        com.google.android.exoplayer2.util.Log.checkArgument(i < times.size());
        return (Long) times.get(i);
    }

    @Override
    public int getEventTimeCount() {
        return ((ArrayList) zzc).size();
    }

    /**
     * Returns the index of the first event time strictly after j, or -1 if there is none. For
     * times [0, 10, 10, 20], j = 10 returns 3 and j = 25 returns -1.
     */
    @Override
    public int getNextEventTimeIndex(long j) {
        Long valueOf = Long.valueOf(j);
        int i = Util.SDK_INT;
        ArrayList times = (ArrayList) zzc;
        int binarySearch = Collections.binarySearch(times, valueOf);
        // A miss gives -(insertion point) - 1, and XOR with -1 turns that back into the insertion
        // point.
        if (binarySearch < 0) {
            binarySearch ^= -1;
        }
        else {
            int size = times.size();
            // An exact hit may land on any of several equal times, so this loop steps past all of
            // them.
            do {
                binarySearch++;
                if (binarySearch >= size) {
                    break;
                }
            } while (((Comparable) times.get(binarySearch)).compareTo(valueOf) == 0);
        }
        if (binarySearch >= times.size()) {
            binarySearch = -1;
        }
        return binarySearch;
    }

    /**
     * Copies zzb into an unmodifiable map the first time it is called and caches that copy in zzc.
     * Later changes to zzb therefore never show up in the snapshot.
     */
    public synchronized Map getSnapshot() {
        if (zzc == null) {
            zzc = Collections.unmodifiableMap(new HashMap<>((HashMap) zzb));
        }
        return (Map) zzc;
    }

    /**
     * Returns the coefficient of x^n by indexing from the end, because the array holds the highest
     * degree first. For [5, 1], n = 0 gives 1 and n = 1 gives 5; an n above the degree throws.
     */
    public int getCoefficient(final int n) {
        final int[] coef = (int[])zzc;
        return coef[coef.length - 1 - n];
    }

    public int getDegree() {
        return ((int[])zzc).length - 1;
    }

    /**
     * Checking only the first entry is enough, because the constructor leaves a leading zero only
     * in the single-entry zero polynomial.
     */
    public boolean isZero() {
        return ((int[])zzc)[0] == 0;
    }

    /**
     * At 0 it returns the constant term, and at 1 it returns the field sum of all coefficients.
     * Any other n uses Horner's rule: for [5, 1] at n = 2, 5·2 + 1 gives 11.
     */
    public int evaluateAt(int n) {
        if (n == 0) return getCoefficient(0);
        final ModulusGF fld = (ModulusGF) this.zzb;
        final int[] coef = (int[])zzc;
        if (n == 1) {
            int sum = 0;
            for (int i = 0; i < coef.length; ++i) {
                sum = fld.add(sum, coef[i]);
            }
            return sum;
        }
        int result = coef[0];
        for (int length2 = coef.length, j = 1; j < length2; ++j) {
            result = fld.add(fld.multiply(n, result), coef[j]);
        }
        return result;
    }

    public zzu add(zzu other) {
        final ModulusGF fld = (ModulusGF)zzb;
        if (!fld.equals((ModulusGF)other.zzb)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        // When one operand is zero, the other operand itself is returned, not a copy.
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] coefficientsA = (int[])zzc;
        int[] coefficientsB = (int[])other.zzc;
        // Swaps the arrays so that A is the longer one. The shorter one is aligned to the
        // low-degree end, and A's extra leading terms are copied over unchanged. For example [2,
        // 3, 4] + [5, 1] gives [2, 8, 5].
        if (coefficientsA.length <= coefficientsB.length) {
            final int[] tmp = coefficientsA;
            coefficientsA = coefficientsB;
            coefficientsB = tmp;
        }
        final int[] sumDiff = new int[coefficientsA.length];
        final int lengthDiff = coefficientsA.length - coefficientsB.length;
        System.arraycopy(coefficientsA, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < coefficientsA.length; ++i) {
            sumDiff[i] = fld.add(coefficientsB[i - lengthDiff], coefficientsA[i]);
        }
        // Going through the constructor strips any leading zeros left by cancellation.
        return new zzu(fld, sumDiff);
    }

    public zzu subtract(zzu other) {
        final ModulusGF fld = (ModulusGF)zzb;
        if (!fld.equals((ModulusGF)other.zzb)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (other.isZero()) {
            return this;
        }
        final int[] coefficients = (int[])other.zzc;
        final int coefficientsLength = coefficients.length;
        // Subtraction is done as addition of the field negation of each coefficient; 0 stays 0
        // because 929 % 929 is 0, and 5 becomes 924.
        final int[] negativeCoefficients = new int[coefficientsLength];
        for (int i = 0; i < coefficientsLength; ++i) {
            // Negation modulo 929
            negativeCoefficients[i] = (929 - coefficients[i]) % 929;
        }
        return add(new zzu((ModulusGF)other.zzb, negativeCoefficients));
    }

    public zzu multiply(zzu other) {
        final ModulusGF fld = (ModulusGF)other.zzb;
        if (!((ModulusGF)zzb).equals(fld)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        // A zero operand yields the field's shared zero polynomial.
        if (isZero() || other.isZero()) {
            return ((ModulusGF)zzb).zero;
        }
        final int[] aCoefficients = (int[])zzc;
        final int aLength = aCoefficients.length;
        final int[] bCoefficients = (int[])other.zzc;
        final int bLength = bCoefficients.length;
        // The product of degree-a and degree-b polynomials has degree a + b, so it needs aLength +
        // bLength - 1 slots. Each coefficient i·j is added into slot i + j.
        final int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; ++i) {
            final int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; ++j) {
                final int idx = i + j;
                product[idx] = ((ModulusGF)zzb).add(product[idx], ((ModulusGF)zzb).multiply(aCoeff, bCoefficients[j]));
            }
        }
        return new zzu((ModulusGF)zzb, product);
    }

    /**
     * Multiplying by 0 gives the field's zero, and multiplying by 1 gives this same instance; any
     * other scalar multiplies each coefficient in the field.
     */
    public zzu multiply(final int n) {
        if (n == 0) {
            return ((ModulusGF)zzb).zero;
        }
        if (n == 1) {
            return this;
        }
        final int length = ((int[])zzc).length;
        final int[] product = new int[length];
        for (int i = 0; i < length; ++i) {
            product[i] = ((ModulusGF)zzb).multiply(((int[])zzc)[i], n);
        }
        return new zzu((ModulusGF)zzb, product);
    }

    /**
     * A point counts as inside only when x is at least 0 and below the width, and y is strictly
     * greater than 0 and below the height, so a point on row 0 fails.
     */
    public final boolean isValid(final ResultPoint resultPoint) {
        final float x = resultPoint.x;
        if (x >= 0.0f) {
            final BitMatrix bitMatrix = (BitMatrix)this.zzb;
            if (x < bitMatrix.width) {
                final float y = resultPoint.y;
                if (y > 0.0f && y < bitMatrix.height) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int transitionsBetween(final ResultPoint resultPoint, final ResultPoint resultPoint2) {
        int fromX = (int)resultPoint.x;
        int fromY = (int)resultPoint.y;
        int toX = (int)resultPoint2.x;
        int toY = (int)resultPoint2.y;
        // For a steep line the axes are swapped, so the loop always steps along the longer axis
        // and samples one pixel per step.
        final boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }
        final int dx = Math.abs(toX - fromX);
        final int dy = Math.abs(toY - fromY);
        // Error starts at -dx/2, and y moves one step each time the accumulated dy pushes it above
        // 0, which keeps the walk close to the ideal line.
        int error = -dx / 2;
        final int ystep = fromY < toY ? 1 : -1;
        final int xstep = fromX < toX ? 1 : -1;
        int transitions = 0;
        final BitMatrix image = (BitMatrix) this.zzb;
        // The colour of the start pixel is the baseline, so a change is counted only when a later
        // pixel differs from the one before it.
        boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);
        // Walk the line with Bresenham's algorithm, counting colour changes
        for (int x = fromX, y = fromY; x != toX; x += xstep) {
            final boolean isBlack = image.get(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                // The walk stops early once y would step past toY.
                if (y == toY) {
                    return transitions;
                }
                y += ystep;
                error -= dx;
            }
        }
        return transitions;
    }

    /**
     * zzb gets an AppSet client, and zzc gets the process-wide zzaz, which is created once under
     * the class lock from the application context.
     */
    public zzu(Context context) {
        $r8$classId = 13;
        this.zzb = new zzp(context, GoogleApiAvailabilityLight.zza);
        zzaz instance;
        synchronized (zzaz.class) {
            if (zzaz.zza == null) {
                zzaz.zza = new zzaz(context.getApplicationContext());
            }
            instance = zzaz.zza;
        }
        this.zzc = instance;
    }

    @Override
    public final Task getAppSetIdInfo() {
        // Once the client's task completes, it chains a zzs continuation built from this instance,
        // which runs on the main-thread executor.
        return ((zzw) ((zzp) zzb).getAppSetIdInfo()).continueWithTask(TaskExecutors.MAIN_THREAD, new zzs(this));
    }

    /**
     * Both maps are copied while holding their own locks, and the copies are walked after the
     * locks are released, so a callback that changes a map does not disturb the loop. If z is
     * true, every entry fails; otherwise only entries whose value is true fail.
     */
    public final void zah(boolean z, Status status) {
        HashMap hashMap;
        synchronized (this.zzb) {
            hashMap = new HashMap((Map) zzb);
        }
        HashMap hashMap2;
        synchronized (this.zzc) {
            hashMap2 = new HashMap((Map) this.zzc);
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            if (z || ((Boolean) entry.getValue()).booleanValue()) {
                ((BasePendingResult) entry.getKey()).forceFailureUnlessReady(status);
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap2.entrySet()) {
            // trySetException leaves a task that has already completed alone, instead of throwing.
            if (z || ((Boolean) entry2.getValue()).booleanValue()) {
                ((TaskCompletionSource) entry2.getKey()).trySetException(new ApiException(status));
            }
        }
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        final zzy client = (zzy) obj;
        final TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        // checkState fails when its condition is false, so the call is refused while the owner's
        // zzz equals 1.
        zzah.checkState("Not active connection", ((zzbr) this.zzc).zzz != 1);
        com.google.android.gms.cast.internal.zzah service = (com.google.android.gms.cast.internal.zzah) client.getService();
        String str = (String) this.zzb;
        // Sends the namespace in two service calls, code 12 first and code 11 second, and only
        // then completes the task with a null result.
        Parcel parcel = service.zza();
        parcel.writeString(str);
        service.zzd(12, parcel);
        com.google.android.gms.cast.internal.zzah service2 = (com.google.android.gms.cast.internal.zzah) client.getService();
        String str2 = (String) this.zzb;
        Parcel parcel2 = service2.zza();
        parcel2.writeString(str2);
        service2.zzd(11, parcel2);
        taskCompletionSource.setResult(null);
    }

    @Override
    public ParsingLoadable.Parser createPlaylistParser() {
        // Wraps the parser made by the zzay in zzb in an OperationImpl tagged 28, passing along
        // the list from zzc.
        return new OperationImpl(((zzay) this.zzb).createPlaylistParser(), 28, (List) this.zzc);
    }

    @Override
    public ParsingLoadable.Parser createPlaylistParser(HlsMultivariantPlaylist multivariantPlaylist, HlsMediaPlaylist mediaPlaylist) {
        ((zzay) this.zzb).getClass();
        // The getClass call above throws a NullPointerException if zzb is null, before the HLS
        // parser is built directly from the two playlists.
        return new OperationImpl(new HlsPlaylistParser(multivariantPlaylist, mediaPlaylist), 28, (List) this.zzc);
    }

    @Override
    public final Object zza() {
        // Builds a zzr from the zza of the zzi held by the LruCache in zzb, together with the zzt
        // that the provider in zzc returns.
        return new zzr(((zzi) ((LruCache) this.zzb).cache).zza, ((zzt) ((com.google.android.play.core.appupdate.internal.zzaf) this.zzc).zza()));
    }

    /**
     * Moves each coordinate one unit away from the reference coordinate, and a tie moves up; point
     * (3, 7) with reference (5, 5) becomes (2, 8).
     */
    public static ResultPoint moveAway(final ResultPoint point, float offset, float offset2) {
        float x = point.x;
        if (x < offset) {
            --x;
        }
        else {
            ++x;
        }
        offset = point.y;
        if (offset < offset2) {
            --offset;
        }
        else {
            ++offset;
        }
        return new ResultPoint(x, offset);
    }

    public static ResultPoint shiftPoint(final ResultPoint point, final ResultPoint resultPoint, final int i) {
        final float x = point.x;
        final float x2 = resultPoint.x;
        // Moves the point 1/(i+1) of the way toward the second point; from (0, 0) to (10, 20) with
        // i = 1 the result is (5, 10).
        final float n = (x2 - x) / (i + 1);
        final float y = point.y;
        return new ResultPoint(x + n, y + (resultPoint.y - y) / (i + 1));
    }

    public static boolean isCacheable(final Response response, final Request request) {
        final int code = response.code;
        // Codes 200, 203, 204, 300, 301, 308, 404, 405, 410, 414 and 501 pass straight through.
        // Codes 302 and 307 pass only with an Expires header, a max-age, or a public or private
        // directive, and every other code is refused.
        if (code != 200 && code != 410 && code != 414 && code != 501 && code != 203 && code != 204) {
            if (code != 307) {
                if (code != 308 && code != 404 && code != 405) {
                    switch (code) {
                        default: {
                            return false;
                        }
                        case 302:
                            if (response.header("Expires") == null && response.cacheControl().maxAgeSeconds == -1
                                    && !response.cacheControl().isPublic && !response.cacheControl().isPrivate) {
                                return false;
                            }
                            break;
                        case 300:
                        case 301:
                            break;
                    }
                }
            } else if (response.header("Expires") == null && response.cacheControl().maxAgeSeconds == -1
                    && !response.cacheControl().isPublic && !response.cacheControl().isPrivate) {
                return false;
            }
        }
        // Even a cacheable status is refused when the response says no-store.
        if (response.cacheControl().noStore) {
            return false;
        }
        // The request's cache control is parsed from its headers once and stored on the request,
        // so later calls reuse the parsed value.
        CacheControl cacheControl = request.cacheControl;
        if (cacheControl == null) {
            cacheControl = CacheControl.parse(request.headers);
            request.cacheControl = cacheControl;
        }
        return !cacheControl.noStore;
    }
}
