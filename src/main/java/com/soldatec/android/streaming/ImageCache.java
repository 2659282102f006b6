/*
 * Keeps decoded bitmaps in memory, bounded by their size in kilobytes, and fetches missing ones in
 * the background. loadImageFromUrl answers at once from memory, or returns null and registers the
 * requester in requesterMap. Only the first requester for a key starts a job, which tries a bitmap
 * stored in the app's private files, otherwise downloads, scales and caches it and queues the raw
 * bytes for storing. When the job ends it removes the key's waiter list and hands each waiter
 * whatever the cache then holds. Waiter lists are changed under the cache's lock and then
 * requesterMap's lock, in that order.
 */
package com.soldatec.android.streaming;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;
import android.util.LruCache;

import com.soldatec.android.streaming.data.ProgramData$1;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.jobs.Job;
import com.soldatec.android.streaming.jobs.ThreadCenter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * LRU cache of bitmaps keyed by URL plus height (classId 0). The cast media queue's item cache
 * that R8 merged into it (classId 1) is the cast library's own.
 */
public final class ImageCache extends LruCache<Object, Object> {

    /**
     * Created lazily on the first call; the static lock keeps two threads from building two
     * instances. Example: a 256 MB heap gives 262144 KB, so the cache holds at most 26214 KB of
     * bitmaps.
     */
    public static synchronized ImageCache getInst() {
        if (instance == null) {
            int maxMemoryKB = (int) (Runtime.getRuntime().maxMemory() / 1024);
            LogHelper.d("max heap memory available for application = " + maxMemoryKB + " KB");
            // a tenth of the available heap is used for the cache
            instance = new ImageCache(maxMemoryKB / 10);
        }
        return instance;
    }

    private static ImageCache instance = null;

    // 0: bitmap cache (1, the media queue cache, is the cast library's own)
    private final int classId;

    /**
     * The budget is in kilobytes because sizeOf reports each bitmap in kilobytes; this constructor
     * always sets classId to 0, which selects that sizing.
     */
    public ImageCache(int maxMemoryKB) {
        super(maxMemoryKB);
        classId = 0;
    }

    /**
     * With classId 0 no extra cleanup runs when an entry leaves; the base behaviour applies.
     */
    @Override
    public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        switch (classId) {
            default:
                super.entryRemoved(evicted, key, oldValue, newValue);
                return;
        }
    }
    
    @Override
    public int sizeOf(Object key, Object value) {
        switch (classId) {
            // Integer division rounds down, so a bitmap under 1024 bytes counts as 0 KB; a
            // 1000x500 bitmap at 4 bytes per pixel is 2,000,000 bytes and counts as 1953 KB.
            case 0:
                // The cache size will be measured in kilobytes rather than number of items.
                return ((Bitmap) value).getByteCount() / 1024;
            default:
                return super.sizeOf(key, value);
        }
    }


    /**
     * Returns the cached bitmap, or null when it is not yet in memory; in that case the
     * requester's onRequestFinished is called later from the job's thread, with null if loading
     * fails. Calling again for a key that is already loading only adds the requester to the
     * waiting list, so one job serves them all.
     */
    public synchronized Bitmap loadImageFromUrl(final IContextAsyncRequester requester, String url, int imageHeight) {
        // The height is part of the key, so one URL requested at heights 300 and 600 gives two
        // separate entries, "u|-1|300" and "u|-1|600".
        final String urlWithSizeSuffix = url + "|-1|" + imageHeight;
        Bitmap bitmap = (Bitmap) get(urlWithSizeSuffix);
        if(bitmap != null)
            return bitmap;
        
        synchronized (requesterMap) {
            // A present key means a job is already running for it; the map entry lives from here
            // until that job removes it.
            if(requesterMap.containsKey(urlWithSizeSuffix)) {
                ArrayList<IContextAsyncRequester> list = requesterMap.get(urlWithSizeSuffix);
                list.add(requester);

            } else {
                ArrayList<IContextAsyncRequester> list = new ArrayList<IContextAsyncRequester>();
                list.add(requester);
                requesterMap.put(urlWithSizeSuffix, list);

                final String finalUrl = url;
                final int h = imageHeight;
                // The job captures the first requester, whose context is used both for reading the
                // stored file and for saving.
                ThreadCenter.downloader.execute(new Job(4, 0, url) {

                    // Scales only when h is positive and the bitmap is at least h tall; null, 0x0
                    // and shorter bitmaps, and an h of -1 or 0, pass through unchanged. The target
                    // box is 1024 wide and h tall, and CENTER keeps the aspect ratio: a 2000x1000
                    // bitmap with h 500 gets factor min(1024/2000, 500/1000) = 0.5 and becomes
                    // 1000x500.
                    private Bitmap scaleBitmapIfNeeded(Bitmap bitmap) {

                        if(bitmap == null)
                            return null;

                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        LogHelper.d("bitmap: original width = " + width + ", height = " + height);
                        if (width == 0 && height == 0) {
                            return bitmap;
                        }

                        if (h == -1 || height < h)
                            return bitmap;

                        if (h <= 0)
                            return bitmap;

                        int heightM = h == -1 ? 1024 : h;
                        RectF inRect = new RectF(0, 0, width, height);
                        RectF outRect = new RectF(0, 0, 1024, heightM);
                        Matrix m = new Matrix();
                        m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);

                        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);

                        return scaled;
                    }

                    @Override
                    public void exec() {
                        Context context = requester.getContext();

                        // The file name is built from the URL alone, so every height of one URL
                        // shares a stored file and is scaled separately after decoding.
                        String cacheName = "image_cache_" + Utils.md5(finalUrl);

                        Bitmap bmp = null;
                        // A missing file throws and leaves bmp null; a file that does not decode
                        // also gives null, and both cases fall through to the download.
                        try (FileInputStream fis = context.openFileInput(cacheName)) {
                            bmp = BitmapFactory.decodeStream(fis);
                        } catch (IOException e) {
                            // not stored yet, so it is downloaded below
                        }

                        if (bmp != null) {

                            bmp = scaleBitmapIfNeeded(bmp);

                            // Put only if absent, so an entry already present for the key is kept
                            // rather than replaced.
                            if (get(urlWithSizeSuffix) == null) {
                                put(urlWithSizeSuffix, bmp);
                            }
                            Log.d("ImageCache", "Total cache size: " + size() + " kb / " + maxSize() + " kb");

                            // Same lock order as loadImageFromUrl, so a requester arriving at the
                            // same moment either joins this list before it is removed or finds the
                            // key gone and starts a new job. Waiters receive what the cache holds
                            // under the key, not bmp itself.
                            synchronized (ImageCache.this) {
                                synchronized (requesterMap) {
                                    ArrayList<IContextAsyncRequester> list = requesterMap.remove(urlWithSizeSuffix);
                                    final Bitmap cb = (Bitmap) get(urlWithSizeSuffix);
                                    for (IContextAsyncRequester r : list)
                                        r.onRequestFinished(cb);
                                }
                            }
                            return;
                        }


                        URL myUrl = null;
                        try {
                            // Only spaces are escaped; other characters reach URL as given. A
                            // malformed URL still notifies the waiters, with the cache's current
                            // value for the key.
                            myUrl = new URL(finalUrl.replace(" ", "%20"));
                        } catch (MalformedURLException e) {
                            synchronized (ImageCache.this) {
                                synchronized (requesterMap) {
                                    ArrayList<IContextAsyncRequester> list = requesterMap.remove(urlWithSizeSuffix);
                                    final Bitmap bitmap = (Bitmap) get(urlWithSizeSuffix);

                                    for (IContextAsyncRequester r : list) {
                                        r.onRequestFinished(bitmap);
                                    }
                                }
                            }
                            return;
                        }

                        HttpURLConnection connection = null;
                        try {

                            connection = (HttpURLConnection) myUrl.openConnection();
                            connection.setDoInput(true);
                            connection.connect();

                            // The whole response body is collected in memory, 1024 bytes at a
                            // time, before decoding.
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];

                            int bytesRead;
                            try (InputStream input1 = connection.getInputStream()) {
                                while((bytesRead = input1.read(buffer)) != -1) {
                                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                                }
                            }

                            byte[] byteArray = byteArrayOutputStream.toByteArray();
                            Bitmap bitmap1 = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                            // A body that is not an image decodes to null and is handled below as
                            // a failure.
                            bmp = scaleBitmapIfNeeded(bitmap1);

                            if(bmp == null) {
                                Log.e("ImageCache", "Could not load image: "  + finalUrl + " bitmap = null");
                                synchronized (ImageCache.this) {
                                    synchronized (requesterMap) {
                                        ArrayList<IContextAsyncRequester> list = requesterMap.remove(urlWithSizeSuffix);
                                        final Bitmap bitmap = (Bitmap) get(urlWithSizeSuffix);

                                        for (IContextAsyncRequester r : list) {
                                            r.onRequestFinished(bitmap);
                                        }
                                    }
                                }
                                return;
                            }

                            if (get(urlWithSizeSuffix) == null) {
                                put(urlWithSizeSuffix, bmp);
                            }
                            Log.d("ImageCache", "Total cache size: " + size() / 1024 + " KB / " + maxSize() + " KB");

                            // saves loaded image to cache to make future loading faster
                            Context context1 = requester.getContext();
                            // The unscaled downloaded bytes, not the scaled bitmap, go with the
                            // URL and the first requester's context to a separately queued job, so
                            // that work runs apart from this one and does not hold back the
                            // callbacks below.
                            ProgramData$1 programData$1 = new ProgramData$1(finalUrl, context1,byteArray);
                            ThreadCenter.queueJob(programData$1);

                        } catch (IOException | ArrayIndexOutOfBoundsException e) {
                            // An I/O error or an out-of-bounds array access while loading ends the
                            // job here; waiters are still notified so none waits forever.
                            Log.e("ImageCache", "Could not load image: " + finalUrl, e);
                            synchronized (ImageCache.this) {
                                synchronized (requesterMap) {
                                    ArrayList<IContextAsyncRequester> list = requesterMap.remove(urlWithSizeSuffix);
                                    final Bitmap bitmap = (Bitmap) get(urlWithSizeSuffix);

                                    for (IContextAsyncRequester r : list) {
                                        r.onRequestFinished(bitmap);
                                    }
                                }
                            }
                            return;
                        } finally {
                            // Runs on every exit of the try, including the early returns, so the
                            // connection is released after both success and failure.
                            if (connection != null)
                                connection.disconnect();
                        }

                        // Reached only after the bitmap was put in the cache, so waiters get it
                        // unless it has already been evicted.
                        synchronized (ImageCache.this) {
                            synchronized (requesterMap) {
                                ArrayList<IContextAsyncRequester> list = requesterMap.remove(urlWithSizeSuffix);
                                final Bitmap bitmap = (Bitmap) get(urlWithSizeSuffix);

                                for (IContextAsyncRequester r : list) {
                                    r.onRequestFinished(bitmap);
                                }
                            }
                        }
                    }
                });
            }
        }
        
        return null;
    }

    /**
     * Maps each cache key to the requesters waiting for its job; guarded by its own lock, which is
     * always taken inside the cache's lock.
     */
    private final HashMap<String, ArrayList<IContextAsyncRequester>> requesterMap = new HashMap<String, ArrayList<IContextAsyncRequester>>();
}
