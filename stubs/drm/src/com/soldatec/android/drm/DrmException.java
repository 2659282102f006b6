package com.soldatec.android.drm;

/**
 * Stand-in for the DRM library, which is not served. Unchecked: callers catch it around calls that
 * declare nothing (Stream, Video and Catchup getUrl).
 */
public class DrmException extends RuntimeException {
    public DrmException(String message) {
        super(message);
    }
}
