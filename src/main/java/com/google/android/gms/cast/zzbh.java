/*
 * One class plays many unrelated roles: the constructor used and $r8$classId decide what the two
 * untyped fields zza and zzb hold, and each interface method casts them to the types its own role
 * expects. The roles are a subtitle (cue array plus sorted event times), a data-source factory, a
 * cast remote call with its pending completion source, a media-channel listener that forwards
 * events, button sizing from a parent view, a window-insets listener, a Retrofit call adapter,
 * task-completion cleanup, and zxing helpers over a BitMatrix, a PDF417 codeword column and a
 * Galois field. Calling a method of a role the instance was not built for fails on the casts.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.work.WorkContinuation;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSource$Factory;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.internal.overlay.zzq;
import com.google.android.gms.ads.internal.util.zzf;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.nonagon.signalgeneration.TaggingLibraryJsInterface;
import com.google.android.gms.cast.framework.media.RemoteMediaClient$Callback;
import com.google.android.gms.cast.internal.Logger;
import com.google.android.gms.cast.internal.zzy;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.zzah;
import com.google.android.gms.internal.ads.zzadx;
import com.google.android.gms.internal.ads.zzcfa;
import com.google.android.gms.internal.ads.zzcy;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton$Size;
import com.google.android.material.internal.ViewUtils$OnApplyWindowInsetsListener;
import com.google.android.play.core.appupdate.internal.zzx;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.GenericGFPoly;
import com.google.zxing.pdf417.decoder.BoundingBox;
import com.google.zxing.pdf417.decoder.Codeword;
import com.google.zxing.qrcode.detector.AlignmentPattern;
import com.google.zxing.qrcode.detector.AlignmentPatternFinder;
import com.google.zxing.qrcode.detector.FinderPattern;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.CallAdapter;
import retrofit2.ExecutorCallAdapterFactory;
import retrofit2.OkHttpCall;

/**
 * Left out of the build: library roles of an R8-merged class (ExoPlayer Subtitle and
 * DefaultDataSource.Factory, cast RemoteCall and media channel listener, ads, material, zxing
 * detectors, retrofit CallAdapter). The real libraries ship these classes; playback uses
 * ExoPlayer's own DefaultDataSource.Factory. The app roles that were merged in are own classes
 * now: VideoAdvertSource (activity/video) and EpgEventsRepository (data/source).
 */
public class zzbh implements Subtitle, DataSource$Factory, zzcfa, com.google.android.gms.cast.internal.zzat, RemoteCall,
        OnCompleteListener, ExtendedFloatingActionButton$Size, OnApplyWindowInsetsListener,
        CallAdapter {
    // Selects which of the merged behaviours this instance provides.
    public int $r8$classId;
    /**
     * First role value; its type depends on the constructor and $r8$classId, e.g. a Context,
     * BitMatrix, BoundingBox, Cue array or delegate listener.
     */
    public Object zza;
    /**
     * Second role value, read by the same methods as zza, e.g. sorted event times, a codeword
     * array, the button being sized or a completion source.
     */
    public Object zzb;

    /**
     * Stores both values unchanged, so the caller must pass objects whose types match the methods
     * used for classId.
     */
    public zzbh(Object firstValue, int classId, Object secondValue) {
        $r8$classId = classId;
        zza = firstValue;
        zzb = secondValue;
    }

    /**
     * Builds defaults from the id alone: 11 gets two empty Rects, 18 leaves both fields null, and
     * every other id gets a SparseIntArray and GoogleApiAvailability.zab.
     */
    public zzbh(int classId) {
        $r8$classId = classId;
        switch (classId) {
            case 11:
                zza = new Rect();
                zzb = new Rect();
                break;
            case 18:
                break;
            default:
                GoogleApiAvailability availability = GoogleApiAvailability.zab;
                zza = new SparseIntArray();
                zzb = availability;
                break;
        }
    }

    @Override
    public void accept(Object clientObject, Object sourceObject) throws RemoteException {
        zzbr castClient = (zzbr) this.zza;
        String value = (String) this.zzb;
        BaseGmsClient gmsClient = (zzy) clientObject;
        TaskCompletionSource completionSource = (TaskCompletionSource) sourceObject;
        zzah.checkState("Not connected to device", castClient.zzl());
        zaa service = (com.google.android.gms.cast.internal.zzah) gmsClient.getService();
        Parcel parcel = service.zza();
        parcel.writeString(value);
        service.zzd(5, parcel);
        // The zzo lock guards zzc, which holds at most one pending source; a second call while zzc
        // is set fails with status 2001 instead of replacing the first.
        synchronized (castClient.zzo) {
            if (castClient.zzc != null) {
                // A request of this kind is already pending
                Status status = new Status(2001, null, null, null);
                completionSource.setException(new ApiException(status));
            } else {
                castClient.zzc = completionSource;
            }
        }
    }

    @Override
    public Object adapt(OkHttpCall call) {
        // Wraps each call in a new OkHttpCall bound to the callback executor of the factory held
        // in zzb.
        return new OkHttpCall(((ExecutorCallAdapterFactory) zzb).callbackExecutor, call, 1);
    }

    @Override
    public void zza(String text, long requestId, int statusCode, zzbd details, long firstValue, long secondValue) {
        // With no delegate in zza the event is dropped entirely, including the warning and the
        // callback notifications below.
        if ((com.google.android.gms.cast.internal.zzat) this.zza != null) {
            // Status 2001 first logs the channel's local sequence number zzz and calls zzh on
            // every registered callback, then forwards the event like any other status.
            if (statusCode == 2001) {
                Object[] args = new Object[1];
                com.google.android.gms.cast.internal.zzar mediaChannel = (com.google.android.gms.cast.internal.zzar) this.zzb;
                args[0] = mediaChannel.zzz;
                Logger logger = (Logger) mediaChannel.zza;
                android.util.Log.w(logger.zza,
                        logger.zza("Possibility of local queue out of sync with receiver queue. Refetching sequence number. Current Local Sequence Number = %d",
                        args));
                for (RemoteMediaClient$Callback callback : (CopyOnWriteArrayList<RemoteMediaClient$Callback>) mediaChannel.zzy.zza.zzj) {
                    callback.zzh();
                }
                statusCode = 2001;
            }
            ((com.google.android.gms.cast.internal.zzat) this.zza).zza(text, requestId, statusCode, details, firstValue, secondValue);
        }
    }

    @Override
    public void zzb(String text, long requestId, long firstValue, long secondValue) {
        // Forwards the event only when a delegate is present.
        com.google.android.gms.cast.internal.zzat listener = (com.google.android.gms.cast.internal.zzat) this.zza;
        if (listener != null) {
            listener.zzb(text, requestId, firstValue, secondValue);
        }
    }

    @Override
    public boolean zza(String value) {
        zzf util = zzs.zza;
        zzs utilities = zzt.zza.zzd;
        zzs.zzG((Context) this.zza, (String) zzb, value);
        return true;
    }

    /**
     * Keeps only the image's zab value, or null for a null image; zzb stays null.
     */
    public zzbh(WebImage webImage) {
        $r8$classId = 6;
        zza = webImage == null ? null : webImage.zab;
    }

    /**
     * The arguments land swapped: zza receives the second argument and zzb the first.
     */
    public zzbh(Object readerOutputProducer, Object readerScheme, int i, boolean b) {
        $r8$classId = i;
        zza = readerScheme;
        this.zzb = readerOutputProducer;
    }

    /**
     * Copies the box and allocates one codeword slot per image row from minY to maxY inclusive,
     * e.g. minY 10 and maxY 14 give 5 slots.
     */
    public zzbh(BoundingBox boundingBox) {
        $r8$classId = 16;
        zza = new BoundingBox(boundingBox);
        zzb = new Codeword[boundingBox.maxY - boundingBox.minY + 1];
    }

    /**
     * The polynomial list starts with the constant polynomial whose only coefficient is 1.
     */
    public zzbh(GenericGF genericGF) {
        $r8$classId = 15;
        zza = genericGF;
        ArrayList<GenericGFPoly> arrayList = new ArrayList<>();
        zzb = arrayList;
        arrayList.add(new GenericGFPoly(genericGF, new int[]{1}));
    }

    /**
     * zzb stays null here, so findAlignmentInRegion passes a null ResultPointCallback to its
     * finder.
     */
    public zzbh(com.google.zxing.common.BitMatrix bitMatrix) {
        $r8$classId = 17;
        zza = bitMatrix;
    }

    public zzbh(Context context) {
        this(context, new zzadx());
    }

    /**
     * Keeps the application context rather than the given one, plus the upstream factory used by
     * createDataSource.
     */
    public zzbh(Context context, zzadx zzb) {
        $r8$classId = 2;
        zza = context.getApplicationContext();
        this.zzb = zzb;
    }

    /**
     * Each directional measure covers about 7 modules, so the two are summed and divided by 14,
     * e.g. 70 and 56 pixels give 126/14 = 9. A NaN from one direction means that run was not
     * found, and the other is used alone over 7. Both NaN give NaN.
     */
    public float calculateModuleSizeOneWay(FinderPattern pattern, FinderPattern otherPattern) {
        float moduleSizeEst1 = sizeOfBlackWhiteBlackRunBothWays((int) pattern.x, (int) pattern.y, (int) otherPattern.x, (int) otherPattern.y);
        float moduleSizeEst2 = sizeOfBlackWhiteBlackRunBothWays((int) otherPattern.x, (int) otherPattern.y, (int) pattern.x, (int) pattern.y);
        if (Float.isNaN(moduleSizeEst1)) return moduleSizeEst2 / 7.0f;
        if (Float.isNaN(moduleSizeEst2)) return moduleSizeEst1 / 7.0f;
        return (moduleSizeEst1 + moduleSizeEst2) / 14.0f;
    }

    @Override
    public com.google.android.exoplayer2.upstream.DataSource createDataSource() {
        com.google.android.exoplayer2.upstream.DataSource dataSource = ((zzadx) this.zzb).createDataSource();
        Context context = (Context) this.zza;
        return new com.google.android.exoplayer2.upstream.DefaultDataSource(context, dataSource);
    }

    /**
     * Searches a square of plus or minus allowance pixels around the estimated centre, clamped to
     * the image. For example, module size 4 and factor 4 give allowance 16, so x 100 spans 84 to
     * 116, a width of 32. A side under 3 module sizes (12 here) throws NotFoundException.
     */
    public AlignmentPattern findAlignmentInRegion(float overallEstModuleSize, float allowanceFactor, int estAlignmentX, int estAlignmentY) throws NotFoundException {
        AlignmentPattern alignmentPattern;
        int allowance = (int) (allowanceFactor * overallEstModuleSize);
        int left = Math.max(0, estAlignmentX - allowance);
        BitMatrix bitMatrix = (BitMatrix) this.zza;
        int searchWidth = Math.min(bitMatrix.width - 1, estAlignmentX + allowance) - left;
        float minSearchSize = 3.0f * overallEstModuleSize;
        if (searchWidth < minSearchSize) {
            throw NotFoundException.INSTANCE;
        }
        int top = Math.max(0, estAlignmentY - allowance);
        int searchHeight = Math.min(bitMatrix.height - 1, estAlignmentY + allowance) - top;
        if (searchHeight < minSearchSize) {
            throw NotFoundException.INSTANCE;
        }

        AlignmentPatternFinder alignmentPatternFinder = new AlignmentPatternFinder((BitMatrix) this.zza, left, top, searchWidth, searchHeight, overallEstModuleSize, (ResultPointCallback) this.zzb);
        int finderWidth = alignmentPatternFinder.width;
        int startX = alignmentPatternFinder.startX;
        int maxX = finderWidth + startX;
        int finderHeight = alignmentPatternFinder.height;
        int middleY = finderHeight / 2 + alignmentPatternFinder.startY;
        int[] stateCount = new int[3];
        // Row offsets from the middle run 0, -1, +1, -2, +2, and so on, so rows near the estimate
        // are tried first.
        for (int rowStep = 0; rowStep < finderHeight; rowStep++) {
            // Search rows alternately below and above the middle
            int row = ((rowStep & 1) == 0 ? (rowStep + 1) / 2 : -((rowStep + 1) / 2)) + middleY;
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            int column = startX;
            BitMatrix image;
            // Skips leading white pixels, since a white run cut off at the window edge has unknown
            // length.
            while (true) {
                image = alignmentPatternFinder.image;
                if (column >= maxX || image.get(column, row)) {
                    break;
                }
                column++;
            }
            // stateCount holds a white, black, white run triple. State 1 counts black, and states
            // 0 and 2 count white. The first black pixel moves state 0 to 1, leaving the leading
            // white count at 0.
            int currentState = 0;
            for (; column < maxX; column++) {
                if (image.get(column, row)) {
                    if (currentState == 1) {
                        stateCount[1]++;
                    } else if (currentState == 2) {
                        // A black pixel after trailing white completes a triple ending at this
                        // column, which is tested as a centre. The trailing white then becomes the
                        // leading white and counting restarts on the new black run.
                        if (alignmentPatternFinder.foundPatternCross(stateCount)) {
                            alignmentPattern = alignmentPatternFinder.handlePossibleCenter(row, column, stateCount);
                            if (alignmentPattern != null) {
                                return alignmentPattern;
                            }
                        }
                        stateCount[0] = stateCount[2];
                        stateCount[1] = 1;
                        stateCount[2] = 0;
                        currentState = 1;
                    } else {
                        currentState++;
                        stateCount[currentState]++;
                    }
                } else {
                    if (currentState == 1) {
                        currentState++;
                    }
                    stateCount[currentState]++;
                }
            }
            // A triple still open at the window's right edge is tested with maxX as its end
            // column.
            if (alignmentPatternFinder.foundPatternCross(stateCount)) {
                alignmentPattern = alignmentPatternFinder.handlePossibleCenter(row, maxX, stateCount);
                if (alignmentPattern != null) {
                    return alignmentPattern;
                }
            }
        }
        // When no row yields a confirmed centre, the first entry in the finder's possibleCenters
        // list is returned instead; an empty list throws NotFoundException.
        List<AlignmentPattern> list = alignmentPatternFinder.possibleCenters;
        if (!list.isEmpty()) {
            return list.get(0);
        }
        throw NotFoundException.INSTANCE;
    }

    /**
     * Returns the codeword for the row, or the nearest filled slot within 4 rows, checking the
     * lower index before the higher at each distance. For example, with minY 10 and row 12 (index
     * 2), the order is 1, 3, 0, 4, 5 and 6. Returns null if none is found. A row outside the box
     * throws on the first array access.
     */
    public Codeword getCodewordNearby(int imageRow) {
        Codeword[] codewords = (Codeword[]) this.zzb;
        Codeword codeword = codewords[imageRowToCodewordIndex(imageRow)];
        if (codeword != null) {
            return codeword;
        }
        for (int distance = 1; distance < 5; distance++) {
            int previousIndex = imageRowToCodewordIndex(imageRow) - distance;
            if (previousIndex >= 0) {
                Codeword previousCodeword = codewords[previousIndex];
                if (previousCodeword != null) {
                    return previousCodeword;
                }
            }
            int nextIndex = imageRowToCodewordIndex(imageRow) + distance;
            if (nextIndex < codewords.length) {
                Codeword nextCodeword = codewords[nextIndex];
                if (nextCodeword != null) {
                    return nextCodeword;
                }
            }
        }
        return null;
    }

    @Override
    public List getCues(long timeUs) {
        int binarySearchFloor = Util.binarySearchFloor((long[]) this.zzb, timeUs, false);
        if (binarySearchFloor == -1) {
            return Collections.emptyList();
        }
        Cue cue = ((Cue[]) this.zza)[binarySearchFloor];
        // Cue.EMPTY marks an interval with nothing to show, so it yields an empty list rather than
        // a singleton.
        if (cue == Cue.EMPTY) {
            return Collections.emptyList();
        }
        return Collections.singletonList(cue);
    }

    @Override
    public long getEventTime(int index) {
        boolean inRange = true;
        Log.checkArgument(index >= 0);
        long[] eventTimes = (long[]) this.zzb;
        if (index >= eventTimes.length) {
            inRange = false;
        }
        Log.checkArgument(inRange);
        return eventTimes[index];
    }

    @Override
    public int getEventTimeCount() {
        return ((long[]) this.zzb).length;
    }

    @Override
    public int getHeight() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.zzb;
        int originalHeight = extendedFloatingActionButton.originalHeight;
        View view = (ExtendedFloatingActionButton) ((zzbc) this.zza).zza;
        if (originalHeight == -1) {
            if (!(extendedFloatingActionButton.getParent() instanceof View)) {
                return view.getMeasuredHeight();
            }
            View parent = (View) extendedFloatingActionButton.getParent();
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            if (layoutParams != null && layoutParams.height == -2) {
                return view.getMeasuredHeight();
            }
            int paddingBottom = parent.getPaddingBottom() + parent.getPaddingTop();
            int margins = 0;
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if ((extendedFloatingActionButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) && (marginLayoutParams = (ViewGroup.MarginLayoutParams) extendedFloatingActionButton.getLayoutParams()) != null) {
                margins = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            }
            return (parent.getHeight() - margins) - paddingBottom;
        }
        if (originalHeight == 0 || originalHeight == -2) {
            return view.getMeasuredHeight();
        }
        return originalHeight;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Width is always MATCH_PARENT, and height is WRAP_CONTENT when originalHeight is 0,
        // otherwise originalHeight as stored.
        int originalHeight = ((ExtendedFloatingActionButton) this.zzb).originalHeight;
        return new ViewGroup.LayoutParams(-1, originalHeight == 0 ? -2 : originalHeight);
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int binarySearchCeil = Util.binarySearchCeil((long[]) this.zzb, timeUs, false);
        return binarySearchCeil < getEventTimeCount() ? binarySearchCeil : -1;
    }

    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.zzb).extendedPaddingEnd;
    }

    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.zzb).extendedPaddingStart;
    }

    @Override
    public int getWidth() {
        View extendedFloatingActionButton = (ExtendedFloatingActionButton) this.zzb;
        boolean hasViewParent = extendedFloatingActionButton.getParent() instanceof View;
        zzbc size = (zzbc) this.zza;
        if (!hasViewParent) {
            return size.getWidth();
        }
        View parent = (View) extendedFloatingActionButton.getParent();
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        if (layoutParams != null && layoutParams.width == -2) {
            return size.getWidth();
        }
        int paddingLeft = parent.getPaddingLeft();
        int padding = parent.getPaddingRight() + paddingLeft;
        int margins = 0;
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if ((extendedFloatingActionButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) && (marginLayoutParams = (ViewGroup.MarginLayoutParams) extendedFloatingActionButton.getLayoutParams()) != null) {
            margins = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
        }
        return (parent.getWidth() - margins) - padding;
    }

    public int imageRowToCodewordIndex(int imageRow) {
        // Converts an image row into a codeword array index relative to the box top, e.g. minY 10
        // and row 13 give 3. It does not check bounds.
        return imageRow - ((BoundingBox) this.zza).minY;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        zzq relativePadding = new zzq(0);
        zzq initialPadding = (zzq) this.zzb;
        relativePadding.zza = initialPadding.zza;
        relativePadding.zzb = initialPadding.zzb;
        relativePadding.zzc = initialPadding.zzc;
        relativePadding.zzd = initialPadding.zzd;
        return ((ViewUtils$OnApplyWindowInsetsListener) this.zza).onApplyWindowInsets(view, insets, relativePadding);
    }

    @Override
    public void onComplete(Task task) {
        switch (this.$r8$classId) {
            case 8:
                ((Map) ((zzu) this.zzb).zzc).remove((TaskCompletionSource) this.zza);
                break;
            default:
                zzx serviceManager = (zzx) this.zza;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.zzb;
                synchronized (serviceManager.zzg) {
                    serviceManager.zzf.remove(taskCompletionSource);
                }
                break;
        }
    }

    /**
     * Logs the error, then posts a message to the page's window carrying the id from zzb and the
     * error text.
     */
    public void onFailure(String str) {
        zzcy.zzj("Failed to generate query info for the tagging library, error: ".concat(String.valueOf(str)));
        String format = String.format("window.postMessage({'paw_id': '%1$s', 'error': '%2$s'}, '*');", (String) this.zzb, str);
        ((TaggingLibraryJsInterface) this.zza).zzb.evaluateJavascript(format, null);
    }

    @Override
    public Type responseType() {
        return (Type) this.zza;
    }

    /**
     * Walks a Bresenham line from the start toward the end point. Axes are swapped when the line
     * is steep, so each step moves one pixel along the longer axis. state counts colour changes: 0
     * waits for white, 1 waits for black, and 2 waits for the next white. Reaching that white
     * returns the distance walked, which spans one black, white, black run.
     */
    public float sizeOfBlackWhiteBlackRun(int fromX, int fromY, int toX, int toY) {
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        int startX;
        int startY;
        int endX;
        int endY;
        // Walk along the longer axis
        if (steep) {
            startX = fromY;
            startY = fromX;
            endX = toY;
            endY = toX;
        } else {
            startX = fromX;
            startY = fromY;
            endX = toX;
            endY = toY;
        }
        int dx = Math.abs(endX - startX);
        int dy = Math.abs(endY - startY);
        int error = -dx / 2;
        int ystep = -1;
        int xstep;
        if (startX < endX) {
            xstep = 1;
        } else {
            xstep = -1;
        }
        if (startY < endY) {
            ystep = 1;
        }
        int xLimit = endX + xstep;
        int y = startY;
        int state = 0;
        for (int x = startX; x != xLimit; x += xstep) {
            int realX = steep ? y : x;
            int realY = steep ? x : y;
            boolean inWhite = state == 1;
            if (inWhite == ((BitMatrix) this.zza).get(realX, realY)) {
                if (state == 2) {
                    return WorkContinuation.distance(x, y, startX, startY);
                }
                state++;
            }
            error += dy;
            // Bresenham error term: once the accumulated minor-axis drift passes zero, the minor
            // coordinate steps once and dx is taken back off.
            if (error > 0) {
                // Stops stepping once the minor coordinate has reached its end value.
                if (y == endY) {
                    break;
                }
                y += ystep;
                error -= dx;
            }
        }
        // A run still in its second black when the line ends is measured to the line's end; any
        // earlier state yields NaN.
        if (state == 2) {
            return WorkContinuation.distance(xLimit, endY, startX, startY);
        }
        return Float.NaN;
    }

    /**
     * Measures the run toward the end point, then mirrors the end through the start and measures
     * the other way. A mirrored point outside the image is pulled back along the same line. For
     * example, fromX 10 and toX 30 mirror to -10, giving scale 10/20 = 0.5, so fromY 50 and toY 60
     * mirror to 45 instead of 40.
     */
    public float sizeOfBlackWhiteBlackRunBothWays(int fromX, int fromY, int toX, int toY) {
        int clampedToY = 0;
        float sizeOfBlackWhiteBlackRun = sizeOfBlackWhiteBlackRun(fromX, fromY, toX, toY);
        // Mirror the end point through the start point, clamped to the image
        int otherToX = fromX - (toX - fromX);
        float scale = 1.0f;
        if (otherToX < 0) {
            scale = (float) fromX / (fromX - otherToX);
            otherToX = 0;
        } else {
            int width = ((BitMatrix) this.zza).width;
            if (otherToX >= width) {
                scale = (float) ((width - 1) - fromX) / (otherToX - fromX);
                otherToX = width - 1;
            }
        }
        int otherToY = (int) (fromY - ((toY - fromY) * scale));
        float scaleY = 1.0f;
        if (otherToY < 0) {
            scaleY = (float) fromY / (fromY - otherToY);
        } else {
            int height = ((BitMatrix) this.zza).height;
            if (otherToY >= height) {
                scaleY = (float) ((height - 1) - fromY) / (otherToY - fromY);
                otherToY = ((BitMatrix) this.zza).height - 1;
            }
        }
        int scaledToX = (int) (fromX + ((otherToX - fromX) * scaleY));
        // A mirrored y below zero was rescaled but left negative above, so it is clamped to 0
        // here.
        if (otherToY >= 0) {
            clampedToY = otherToY;
        }
        // The start pixel is counted by both runs, so 1 is subtracted from their sum.
        return (sizeOfBlackWhiteBlackRun(fromX, fromY, scaledToX, clampedToY) + sizeOfBlackWhiteBlackRun) - 1.0f;
    }

    @Override
    public String toString() {
        switch (this.$r8$classId) {
            case 16:
                try (Formatter formatter = new Formatter()) {
                    int row = 0;
                    for (Codeword codeword : (Codeword[]) this.zzb) {
                        if (codeword == null) {
                            formatter.format("%3d:    |   %n", new Object[]{Integer.valueOf(row)});
                        } else {
                            formatter.format("%3d: %3d|%3d%n", new Object[]{Integer.valueOf(row), Integer.valueOf(codeword.rowNumber), Integer.valueOf(codeword.value)});
                        }
                        row++;
                    }
                    return formatter.toString();
                }
            default:
                break;
        }
        return super.toString();
    }
}
