package com.soldatec.android.streaming.data;

/**
 * Thrown by the load methods when a mandatory value (a start or end date, a JSON object) is
 * missing, so that the caller skips that one entry.
 */
public final class MissingParameterException extends Exception {
}
