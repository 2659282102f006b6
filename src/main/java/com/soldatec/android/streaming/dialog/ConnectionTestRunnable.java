/*
 * ConnectionTestRunnable runs the connection test on a worker thread with blocking network calls
 * and reports each step to the dialog. For each step it calls updateTestingState and
 * updateTestingStarted, then either updateTestingResult or updateError. A missing network ends the
 * test at once. Failures in the time and server steps are reported and the test goes on.
 * keepRunning is checked between steps, and state 7 marks the end.
 */
package com.soldatec.android.streaming.dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.bromteck.lotos.plus.android.streaming.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Body of TestConnectionDialog's testing thread. It runs the steps in order (1 network, 2 system
 * time against the server's clock, 3 connection to the responsible CAS server, 5 and 6 the TMS
 * ports and their connect time when checkTms) and stops when the dialog's view goes away.
 */
public final class ConnectionTestRunnable implements Runnable {
    /** Largest clock difference to the server that still counts as right, in seconds. */
    private static final int MAX_TIME_SKEW_SECONDS = 60;
    /**
     * Used both as the HTTP connect and read timeout and as the per-port socket connect timeout.
     */
    private static final int TIMEOUT_MS = 5000;

    private final TestConnectionDialog dialog;

    public ConnectionTestRunnable(TestConnectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        TestConnectionDialog d = dialog;
        Context context = d.in_context;
        d.updateTestingState(1);
        d.updateTestingStarted(1);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager counts the same as no network.
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            d.updateError(1, context.getString(R.string.testing_error_network));
            // State 7 is set before returning, so the dialog learns the test ended.
            d.updateTestingState(7);
            return;
        }
        d.updateTestingResult(1, network.getTypeName());

        // Stopping here returns without setting state 7.
        if (!keepRunning()) return;
        d.updateTestingState(2);
        d.updateTestingStarted(2);
        try {
            HttpURLConnection connection = open(d.cableviewUrl);
            // This is the response's Date header in milliseconds, or 0 when the header is missing.
            long serverTime = connection.getDate();
            connection.disconnect();
            // A device clock 90000 ms ahead gives 90 seconds, which is over 60, so that case is an
            // error showing 90.
            long skewSeconds = Math.abs(System.currentTimeMillis() - serverTime) / 1000;
            // A zero serverTime means there was no header, and this counts as OK.
            if (serverTime != 0 && skewSeconds > MAX_TIME_SKEW_SECONDS) {
                d.updateError(2, context.getString(R.string.testing_error_system_time, skewSeconds));
            } else {
                d.updateTestingResult(2, context.getString(R.string.testing_result_ok));
            }
        } catch (IOException e) {
            // A null URL also ends up here, as an IOException from open.
            d.updateError(2, context.getString(R.string.testing_error_connection));
        }

        if (!keepRunning()) return;
        d.updateTestingState(3);
        d.updateTestingStarted(3);
        try {
            long start = System.currentTimeMillis();
            // The measured time covers connecting and reading the response code. For example, a
            // start of 1000 and an end of 1350 show 350 ms.
            HttpURLConnection connection = open(d.cableviewUrl);
            connection.disconnect();
            d.updateTestingResult(3, context.getString(R.string.testing_result_connection, System.currentTimeMillis() - start));
        } catch (IOException e) {
            d.updateError(3, context.getString(R.string.testing_error_connection));
        }

        // If the test was stopped before this step, it skips to 916 and still sets state 7.
        if (d.checkTms && keepRunning()) {
            d.updateTestingState(5);
            d.updateTestingStarted(5);
            // A URL without a scheme yields a null host, and then the whole string is used as the
            // host.
            String host = Uri.parse(d.baseTmsUrl).getHost();
            if (host == null) {
                host = d.baseTmsUrl;
            }
            // A value of -1 means no port has connected yet.
            long fastest = -1;
            // Clearing keeps ports from an earlier run out of this result.
            d.failedPorts.clear();
            for (int port : d.tmsPorts) {
                long start = System.currentTimeMillis();
                try (Socket socket = new Socket()) {
                    // Each port waits at most TIMEOUT_MS, and try-with-resources closes the
                    // socket.
                    socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
                    long time = System.currentTimeMillis() - start;
                    // Keeps the smallest time, so connects of 120 ms and 80 ms report 80.
                    fastest = fastest < 0 ? time : Math.min(fastest, time);
                } catch (IOException e) {
                    d.failedPorts.add(port);
                }
            }
            if (d.failedPorts.isEmpty()) {
                d.updateTestingResult(5, context.getString(R.string.testing_result_ok));
            } else {
                d.updateError(5, d.getTmsErrorMessage());
            }
            d.updateTestingState(6);
            d.updateTestingStarted(6);
            // If every port failed there is no connect time, and step 6 is an error.
            if (fastest < 0) {
                d.updateError(6, context.getString(R.string.testing_error_connection));
            } else {
                d.updateTestingResult(6, context.getString(R.string.testing_result_connection, fastest));
            }
        }
        d.updateTestingState(7);
    }

    /**
     * The test stops when the dialog clears m_keepRunning or when the thread is interrupted.
     */
    private boolean keepRunning() {
        return dialog.m_keepRunning && !Thread.currentThread().isInterrupted();
    }

    private static HttpURLConnection open(String url) throws IOException {
        if (url == null) {
            throw new IOException("no server");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // Reading the response code sends the request, so network failures surface here as
        // IOException. Any HTTP status, errors included, counts as reachable.
        connection.getResponseCode();
        return connection;
    }
}
