package com.soldatec.android.drm;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * Contract for the DRM library. CAS calls report results through ICasFunctionCaller callbacks,
 * while the descrambler and chunk-decrypt calls return int error codes and refer to an open stream
 * by an int handle.
 */
public interface ISoldatecDrm {
    /**
     * These strings are part of the public interface; changing a value changes it for every
     * implementer and caller that uses it.
     */
    String LOCAL_ERROR_UNKOWN_ERROR = "unknown_error";
    String LOCAL_ERROR_IO_EXCEPTION = "io_exception";
    String LOCAL_ERROR_DRM_NOT_INITIALIZED = "drm_not_initialized";
    String LOCAL_ERROR_MALFORMED_URL_EXCEPTION = "malformed_url_exception";
    /**
     * Two distinct codes lead to repersonalization: one forced, one after a hash mismatch.
     */
    String LOCAL_ERROR_FORCE_REPERSONALIZATION = "force_repersonalize";
    String LOCAL_ERROR_HASHMISMATCH_REPERSONALIZE = "hash_mismatch_repersonalize";
    /**
     * The name lacks the ERROR prefix and its value is worded differently, so match on the
     * constant rather than on the text.
     */
    String LOCAL_BUSY_UPDATING_RESPONSIBLE_SERVER = "busy_responsible_server";
    String LOCAL_ERROR_COULD_NOT_LOG_IN = "could_not_log_in";
    String LOCAL_ERROR_MALFORMED_ANSWER = "malformed_answer";

    /**
     * Init DRM library
     *
     * @param context            context
     * @param serverUrl          link to CAS root folder
     * @param domainId           domain id
     * @param authorizationHeads Authorization heads
     */
    void init(Context context, String serverUrl, String domainId, String authorizationHeads, String boxSerialSelectorName) throws DrmException;
    /**
     * Same as the five-argument init plus a timeout. Its unit is not stated here, unlike
     * callCasFunction, which takes milliseconds.
     */
    void init(Context context, String serverUrl, String domainId, String authorizationHeads, String boxSerialSelectorName, int timeout)  throws DrmException;


    /**
     * Reports the state set by init; deinit and destroy are the counterparts.
     */
    boolean isInitialized();


    /** Configure various aspects of the apps behavior.
     * @param value flag value to set.
     * @param enable true to enable, false to disable.
     * @return true if successful, false otherwise.
     */
    boolean configureAppBehaviorService(boolean enable, int value);

    /**
     * Returns the used Server URLs
     */
    List<String> getServerUrls();

    /**
     * Returns the currently used server URL
     */
    String getResponsibleServer();

    /**
     * Connects to a list of servers and retrieves the responsible server via the boxSerialSelector. Will then init the CAS for the found server.
     * Call getResponsibleServer to get the Responsible Server URL.
     * @return True if connecting to a server was successful. False if none of the servers provided in the constructor can be reached.
     */
    boolean tryResponsibleServerWithMac();

    /**
     * Both teardown calls can throw DrmException, so callers must handle it.
     */
    void deinit() throws DrmException;

    void destroy() throws DrmException;

    /**
     * Call a CAS function with defaults. This will overwrite the settings specified during init, callback will be automatically called
     *
     * @param callback result callback
     * @param fnc      function to call
     * @param params   function parameters
     */
    void callCasFunction(ICasFunctionCaller callback, String fnc, HashMap<String, String> params);

    /**
     * Call a CAS function with timeout of <timeoutInMillis> milliseconds. This will overwrite the settings specified during init, callback will be automatically called
     *
     * @param callback        result callback
     * @param fnc             function to call
     * @param params          function parameters
     * @param serverUrl       server url
     * @param timeoutInMillis timeout
     * @param retries         amount of retries
     * @param retryHigherServer if all specified servers go offline, if urgent we would make one try on higher level servers
     */
    void callCasFunction(ICasFunctionCaller callback, String fnc, HashMap<String, String> params, String serverUrl, int timeoutInMillis, int retries, boolean retryHigherServer);

    /**
     * Call a CAS function with timeout of <timeoutInMillis> milliseconds. This will overwrite the settings specified during init, callback will be automatically called
     *
     * @param callback        result callback
     * @param fnc             function to call
     * @param params          function parameters
     * @param serverUrl       server url
     * @param timeoutInMillis timeout
     * @param retries         amount of retries
     */
    void callCasFunction(ICasFunctionCaller callback, String fnc, HashMap<String, String> params, String serverUrl, int timeoutInMillis, int retries);

    /**
     * Takes separate connect and response timeouts, both in milliseconds. The result arrives
     * through caller, as with callCasFunction.
     */
    void verifyLoginCredentials(ICasFunctionCaller caller, String aboId, int connectTimeoutMs, int responseTimeoutMs);

    /**
     *  Get current DRM instance status
     * @return if user is personalized
     */
    boolean isPersonalized();

    /**
     * Set login credentials
     * @param username user id
     * @param password password
     * @param serverUrl url of CAS server
     */
    void setLoginCredentials(String username, String password, String serverUrl, String serverContext) throws DrmException;

    /**
     * return activation code flag
     * @return is DRM setup with activation code
     */
    boolean isActivationCodeSet();

    /**
     *  return login credentials flag
     * @return is DRM setup with login credentials
     */
    boolean isLoginCredentialsSet();
    /**
     *  return ip login flag
     * @return is DRM setup with IP login
     */
    boolean isIPLoginSet();

    /**
     *  Get current algorithm version
     * @return currently used algorithm version
     */
    String getVersion();

    /**
     * Setup DRM library with IP login
     */
    void setIPLogin() throws DrmException;


    /**
     * Setup DRM library with activation code
     * @param activationCode activation code
     * @param serverUrl url of CAS server
     */
    void setActivationCode(String activationCode, String serverUrl, String serverContext) throws DrmException;


    /**
     *  Set custom login for boxes (should only use once before setup)
     * @param sDomain domain
     * @param aboId id
     * @param aboPw pw
     */
    void setBoxLogin(boolean b, String sDomain, String aboId, String aboPw)  throws DrmException;


    /**
     * Open descrambler and prepare buffers
     * @param pid pid of transponder
     * @return error code
     */
    public int openTSDescrambler( String hostname, int pid);


    /**
     * Write packet to buffer and get waiting packets from buffer
     * @param desc descrambler
     * @param pDataPtr packet
     * @param iDataLen size of packet
     * @return error code
     */
    public int enqueueDequeueTSDescrData( int desc, byte[] pDataPtr, int iDataLen);


    /**
     * Close descrambler
     */
    public int closeTSDescrambler(int desc);



    /**
     * Open data encryption stream
     * @param Asset_ID id of asset
     * @param key key data
     * @return error code
     */
    public int openDecryptChunkStream(int Asset_ID, byte[] key);

    /**
     * Decrypt specific byte range in chunk
     * @param pEncryptedChunk chunkdata
     * @param iEncryptedChunkLen len of chunk
     * @param pDecryptedChunk decrypted chunk
     * @return error code
     */
    public int  decryptChunkStream(int desc,  int line,  byte[] pEncryptedChunk,  int iEncryptedChunkLen, byte[] pDecryptedChunk, boolean bReleaseFrame);

    /**
     * Decrypt whole encrypted chunk
     * @param pEncryptedChunk chunkdata
     * @param iEncryptedChunkLen len of chunk
     * @param pDecryptedChunk decrypted chunk
     * @return error code
     */
    public int decryptChunk( int descrHandle, byte[] pEncryptedChunk, byte[] pDecryptedChunk);

    public String getBoxMAC();
    public String getBoxSerial();

    /**
     * Close data encryption stream
     */
    public int closeDecryptChunkStream(int desc);
    void setCVMessageListener( ICVMessageListener listenerObj, int i);
    public int getAppBehaviorFlags();

    /**
     * Stream URLs are looked up by a string id; catch-up and VOD URLs use int arguments instead.
     */
    public String getTopLevelStreamM3u8Url(String dataPlannerId);

    /**
     * startTime is an int, so values above 2147483647 cannot be passed.
     */
    public String getTopLevelCatchupM3u8Url(int startTime);

    /**
     * Looked up by the same int asset id type that openDecryptChunkStream takes.
     */
    public String getTopLevelVodM3u8Url(int assetId);
}
