package com.soldatec.android.streaming.helpers;

import android.util.Log;

/**
 * Static logging front to android.util.Log. Calls without a tag log under "LogHelper".
 */
public abstract class LogHelper {
    public static final String TAG = "LogHelper";
    /** Read by callers only to make sure this class is initialised. */
    public static int $r8$clinit;
    public static int classInit;
    /** Callers build verbose messages only when this is set. */
    public static boolean VERBOSE = Log.isLoggable(TAG, Log.VERBOSE);

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void di(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    /** The parts are joined without separator, e.g. v(TAG, "limit: ", 5, " min"). */
    public static void v(String tag, Object... parts) {
        Log.v(tag, join(parts));
    }

    public static void vi(String tag, String message) {
        Log.v(tag, message);
    }

    public static void Log(String message) {
        Log.d(TAG, message);
    }

    /** Logs the calling frames followed by the parts, separated by spaces. */
    public static void trace(Object... parts) {
        StringBuilder b = new StringBuilder(getCompactStackTrace());
        for (Object part : parts) {
            b.append(' ').append(part);
        }
        Log.d(TAG, b.toString());
    }

    private static String join(Object[] parts) {
        StringBuilder b = new StringBuilder();
        for (Object part : parts) {
            b.append(part);
        }
        return b.toString();
    }

    /**
     * Builds output like "[Foo.bar:12 ? Baz.qux:40 ]", listing at most seven of the app's own
     * frames.
     */
    public static String getCompactStackTrace(){
        StringBuilder b = new StringBuilder();
        b.append("[");
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Start at the caller's frame and list at most seven own frames
        for(int i=3, max=6;i<stack.length && max>=0;i++){
            String cn = stack[i].getClassName();
            if(cn == null) continue;
            // Frames from other packages print "?" and don't use up the limit.
            if(!cn.contains("soldatec")){
                b.append("? ");
                continue;
            }
            b.append(cn.substring(cn.lastIndexOf('.')+1));
            b.append(".");
            b.append(stack[i].getMethodName());
            b.append(":");
            b.append(stack[i].getLineNumber());
            b.append(" ");
            max--;
        }
        b.append("]");
        return b.toString();
    }
}
