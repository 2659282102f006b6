package com.soldatec.android.drm;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the DRM library, which is not served. It reaches the operator's middleware (CAS)
 * over plain HTTP: each CAS function is POSTed as form fields to {@code <server>/cas/<function>},
 * with the login as HTTP Basic authorization, and answers {"success":true,"answer":...} or
 * {"success":false, code, message, ...}. Every call is answered exactly once, on a background
 * thread. Chunk streams are AES-128/CBC: the key comes with open, the IV with the first decrypt.
 */
public class SoldatecDrm implements ISoldatecDrm {
    private static final SoldatecDrm inst = new SoldatecDrm();

    private final ExecutorService workers = Executors.newCachedThreadPool(r -> daemon(r, "casCall"));
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "casTimeout"));
    private final Map<Integer, ChunkStream> chunkStreams = new ConcurrentHashMap<>();
    private final AtomicInteger nextHandle = new AtomicInteger(1);
    private volatile String serverUrl;
    private volatile int defaultTimeoutMs = 30000;
    private volatile SharedPreferences prefs;
    private volatile String username;
    private volatile String password;
    private volatile boolean loginVerified;
    private volatile int appBehaviorFlags;
    private volatile String boxSerial;

    /**
     * Cipher state of one open chunk stream; the cipher is made by the first decrypt.
     */
    private static final class ChunkStream {
        final byte[] key;
        Cipher cipher;

        ChunkStream(byte[] key) {
            this.key = key;
        }
    }

    public static SoldatecDrm getInst() {
        return inst;
    }

    private static Thread daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }

    @Override
    public void init(Context context, String serverUrl, String domainId, String authorizationHeads, String boxSerialSelectorName) {
        init(context, serverUrl, domainId, authorizationHeads, boxSerialSelectorName, 30000);
    }

    /**
     * Keeps the server URL (trailing slash dropped) and, with a context, the login and box serial
     * saved by an earlier run. timeout (ms) is the default of the three-argument callCasFunction.
     */
    @Override
    public void init(Context context, String serverUrl, String domainId, String authorizationHeads, String boxSerialSelectorName, int timeout) {
        if (serverUrl == null || serverUrl.isEmpty()) {
            throw new DrmException("No server URL");
        }
        this.serverUrl = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        if (timeout > 0) {
            defaultTimeoutMs = timeout;
        }
        if (context != null) {
            prefs = context.getSharedPreferences("soldatecDrm", Context.MODE_PRIVATE);
            username = prefs.getString("username", null);
            password = prefs.getString("password", null);
            loginVerified = username != null;
            appBehaviorFlags = prefs.getInt("appBehaviorFlags", 0);
            boxSerial = prefs.getString("boxSerial", null);
        }
        if (boxSerial == null) {
            boxSerial = "SN" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
            if (prefs != null) {
                prefs.edit().putString("boxSerial", boxSerial).apply();
            }
        }
    }

    @Override
    public boolean isInitialized() {
        return serverUrl != null;
    }

    @Override
    public boolean configureAppBehaviorService(boolean enable, int value) {
        appBehaviorFlags = enable ? appBehaviorFlags | value : appBehaviorFlags & ~value;
        return true;
    }

    @Override
    public List<String> getServerUrls() {
        return serverUrl == null ? Collections.emptyList() : Collections.singletonList(serverUrl);
    }

    @Override
    public String getResponsibleServer() {
        return serverUrl;
    }

    @Override
    public boolean tryResponsibleServerWithMac() {
        return serverUrl != null;
    }

    @Override
    public void deinit() {
        serverUrl = null;
    }

    @Override
    public void destroy() {
        deinit();
    }

    @Override
    public void callCasFunction(ICasFunctionCaller callback, String fnc, HashMap<String, String> params) {
        send(callback, fnc, params, 0, defaultTimeoutMs, false);
    }

    /**
     * Callers pass (progress message, delay ms, timeout ms) in the serverUrl, timeoutInMillis and
     * retries slots; the message is only for their UI.
     */
    @Override
    public void callCasFunction(ICasFunctionCaller callback, String fnc, HashMap<String, String> params, String serverUrl, int timeoutInMillis, int retries, boolean retryHigherServer) {
        send(callback, fnc, params, timeoutInMillis, retries, false);
    }

    @Override
    public void callCasFunction(ICasFunctionCaller callback, String fnc, HashMap<String, String> params, String serverUrl, int timeoutInMillis, int retries) {
        send(callback, fnc, params, timeoutInMillis, retries, false);
    }

    @Override
    public void verifyLoginCredentials(ICasFunctionCaller caller, String aboId, int connectTimeoutMs, int responseTimeoutMs) {
        send(caller, "verifyLoginCredentials", null, 0, responseTimeoutMs, true);
    }

    @Override
    public boolean isPersonalized() {
        return loginVerified;
    }

    /**
     * The login counts as set only once the server has accepted it (verifyLoginCredentials).
     */
    @Override
    public void setLoginCredentials(String username, String password, String serverUrl, String serverContext) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw new DrmException("Empty user name or password");
        }
        this.username = username;
        this.password = password;
        loginVerified = false;
    }

    @Override
    public boolean isActivationCodeSet() {
        return false;
    }

    @Override
    public boolean isLoginCredentialsSet() {
        return loginVerified;
    }

    @Override
    public boolean isIPLoginSet() {
        return false;
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public void setIPLogin() {
        throw new DrmException("IP login is not supported");
    }

    @Override
    public void setActivationCode(String activationCode, String serverUrl, String serverContext) {
        throw new DrmException("Activation codes are not supported");
    }

    @Override
    public void setBoxLogin(boolean b, String sDomain, String aboId, String aboPw) {
        throw new DrmException("Box login is not supported");
    }

    @Override
    public int openTSDescrambler(String hostname, int pid) {
        return -1;
    }

    @Override
    public int enqueueDequeueTSDescrData(int desc, byte[] pDataPtr, int iDataLen) {
        return -1;
    }

    @Override
    public int closeTSDescrambler(int desc) {
        return -1;
    }

    /**
     * Opens an AES-128 stream with the 16-byte key; the handle is >= 1, or -1 for a bad key.
     */
    @Override
    public int openDecryptChunkStream(int Asset_ID, byte[] key) {
        if (key == null || key.length != 16) {
            return -1;
        }
        int handle = nextHandle.getAndIncrement();
        chunkStreams.put(handle, new ChunkStream(key.clone()));
        return handle;
    }

    /**
     * Decrypts len bytes (whole blocks) of buffer in place, going on from the previous call of
     * the same handle. The first call takes the IV (pDecryptedChunk). At the end of the stream the
     * PKCS#7 padding is cut. Returns the plaintext length, or -1.
     */
    @Override
    public int decryptChunkStream(int desc, int line, byte[] pEncryptedChunk, int iEncryptedChunkLen, byte[] pDecryptedChunk, boolean bReleaseFrame) {
        ChunkStream stream = chunkStreams.get(desc);
        if (stream == null) {
            return -1;
        }
        try {
            if (stream.cipher == null) {
                stream.cipher = Cipher.getInstance("AES/CBC/NoPadding");
                stream.cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(stream.key, "AES"), new IvParameterSpec(pDecryptedChunk == null ? new byte[16] : pDecryptedChunk, 0, 16));
            }
            int length = stream.cipher.update(pEncryptedChunk, 0, iEncryptedChunkLen, pEncryptedChunk, 0);
            if (bReleaseFrame && length > 0) {
                int padding = pEncryptedChunk[length - 1] & 0xff;
                if (padding < 1 || padding > 16) {
                    return -1;
                }
                length -= padding;
            }
            return length;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int decryptChunk(int descrHandle, byte[] pEncryptedChunk, byte[] pDecryptedChunk) {
        return -1;
    }

    @Override
    public String getBoxMAC() {
        return null;
    }

    @Override
    public String getBoxSerial() {
        return boxSerial;
    }

    @Override
    public int closeDecryptChunkStream(int desc) {
        return chunkStreams.remove(desc) == null ? -1 : 0;
    }

    @Override
    public void setCVMessageListener(ICVMessageListener listenerObj, int i) {
    }

    /**
     * Bits set by the server with the login answer (appBehaviorFlags) or configureAppBehaviorService.
     */
    @Override
    public int getAppBehaviorFlags() {
        return appBehaviorFlags;
    }

    @Override
    public String getTopLevelStreamM3u8Url(String dataPlannerId) {
        return server() + "/hls/live/" + encode(dataPlannerId) + ".m3u8";
    }

    @Override
    public String getTopLevelCatchupM3u8Url(int startTime) {
        return server() + "/hls/catchup/" + startTime + ".m3u8";
    }

    @Override
    public String getTopLevelVodM3u8Url(int assetId) {
        return server() + "/hls/vod/" + assetId + ".m3u8";
    }

    private String server() {
        String url = serverUrl;
        if (url == null) {
            throw new DrmException("DRM library not initialized");
        }
        return url;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new DrmException(e.toString());
        }
    }

    /**
     * Sends after delayMs and calls back once: the answer, or onTimeout when none came within
     * timeoutMs (<= 0: the default).
     */
    private void send(ICasFunctionCaller callback, String function, HashMap<String, String> params, int delayMs, int timeoutMs, boolean login) {
        int delay = Math.max(delayMs, 0);
        int timeout = timeoutMs > 0 ? timeoutMs : defaultTimeoutMs;
        AtomicBoolean answered = new AtomicBoolean();
        Future<?> call = workers.submit(() -> {
            Object result;
            try {
                Thread.sleep(delay);
                result = post(function, params, timeout);
            } catch (InterruptedException e) {
                return;
            }
            if (!answered.compareAndSet(false, true)) {
                return;
            }
            if (login) {
                rememberLogin(result);
            }
            if (result instanceof CasError) {
                callback.onFailure((CasError) result);
            } else {
                callback.onSuccess((JSONObject) result);
            }
        });
        timer.schedule(() -> {
            if (answered.compareAndSet(false, true)) {
                call.cancel(true);
                callback.onTimeout();
            }
        }, delay + timeout, TimeUnit.MILLISECONDS);
    }

    /**
     * Keeps an accepted login (and the flags the server gives with it); forgets a refused one.
     */
    private void rememberLogin(Object result) {
        SharedPreferences preferences = prefs;
        if (result instanceof JSONObject) {
            JSONObject answer = ((JSONObject) result).optJSONObject("answer");
            appBehaviorFlags = answer == null ? appBehaviorFlags : answer.optInt("appBehaviorFlags", appBehaviorFlags);
            loginVerified = true;
            if (preferences != null) {
                preferences.edit().putString("username", username).putString("password", password).putInt("appBehaviorFlags", appBehaviorFlags).apply();
            }
        } else if (!((CasError) result).localError) {
            loginVerified = false;
            if (preferences != null) {
                preferences.edit().remove("username").remove("password").apply();
            }
        }
    }

    /**
     * One HTTP exchange; returns the success envelope or a CasError.
     */
    private Object post(String function, HashMap<String, String> params, int timeout) {
        String url = serverUrl;
        if (url == null) {
            return new CasError(LOCAL_ERROR_DRM_NOT_INITIALIZED, "DRM library not initialized", true);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "/cas/" + function).openConnection();
            // A second longer than the call's own deadline, so that a late answer ends as onTimeout.
            connection.setConnectTimeout(timeout + 1000);
            connection.setReadTimeout(timeout + 1000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (username != null) {
                String login = username + ":" + password;
                connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8)));
            }
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    body.append(body.length() == 0 ? "" : "&").append(encode(param.getKey())).append('=').append(encode(param.getValue()));
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream input = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
            }
            JSONObject response = new JSONObject(text.toString("UTF-8"));
            return response.optBoolean("success") ? response : CasError.fromJson(response);
        } catch (JSONException e) {
            return new CasError(LOCAL_ERROR_MALFORMED_ANSWER, "Malformed answer from the server: " + e.getMessage(), true);
        } catch (IOException e) {
            return new CasError(LOCAL_ERROR_IO_EXCEPTION, "There was an IO Error when communicating with the server: " + e, true);
        }
    }
}
