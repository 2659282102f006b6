/*
 * Builds API client objects, choosing the client type from the int fixed at construction. The two
 * buildClient overloads differ only in the types of their callback parameters, and each switches
 * on the same id. Ids 5 and 6 are handled only by the first overload, and ids 0 to 4 and 7 to 9
 * only by the second. Any id that the called overload does not handle falls through to the
 * superclass implementation.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.cast.framework.zzy;
import com.google.android.gms.cast.internal.zzo;
import com.google.android.gms.cast.internal.zzx;
import com.google.android.gms.common.api.Api$AbstractClientBuilder;
import com.google.android.gms.common.api.Api$ApiOptions$NoOptions;
import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.service.zap;
import com.google.android.gms.common.internal.zzah;
import com.google.android.gms.internal.appset.zzd;
import com.google.android.gms.internal.cast.zzef;
import com.google.android.gms.internal.cast.zzfj;
import com.google.android.gms.internal.cast.zzfw;
import com.google.android.gms.signin.SignInOptions;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class zze extends Api$AbstractClientBuilder {
    /**
     * Selects the switch branch in both buildClient overloads and never changes after
     * construction.
     */
    public final int $r8$classId;

    public zze(int i) {
        this.$r8$classId = i;
    }

    @Override
    public Api$Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        TelemetryLoggingOptions telemetryLoggingOptions;
        Api$ApiOptions$NoOptions noOptions;
        switch (this.$r8$classId) {
            case 5:
                telemetryLoggingOptions = (TelemetryLoggingOptions) obj;
                // The cast runs before construction, so options of any other type throw
                // ClassCastException here.
                return new zap(context, looper, clientSettings, telemetryLoggingOptions, connectionCallbacks, onConnectionFailedListener);
            case 6:
                noOptions = (Api$ApiOptions$NoOptions) obj;
                // The NoOptions cast only checks the type; the options are not passed on, and the
                // fixed value 300 is passed instead.
                return new zzd(context, looper, 300, clientSettings, connectionCallbacks, onConnectionFailedListener);
            default:
                return super.buildClient(context, looper, clientSettings, obj, connectionCallbacks, onConnectionFailedListener);
        }
    }

    @Override
    public Api$Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient$ConnectionCallbacks connectionCallbacks, GoogleApiClient$OnConnectionFailedListener onConnectionFailedListener) {
        Api$ApiOptions$NoOptions noOptions;
        switch (this.$r8$classId) {
            case 0:
                Cast$CastOptions castOptions = (Cast$CastOptions) obj;
                // Null options fail here with the given message, before any field of the options
                // is read.
                zzah.checkNotNull(castOptions, "Setting the API options is required.");
                Object castClientStatic = zzx.zze;
                // Both callbacks must actually be zabq instances, or these casts throw
                // ClassCastException.
                zabq callbacksHandler = (zabq) connectionCallbacks;
                zabq listenerHandler = (zabq) onConnectionFailedListener;
                CastDevice castDevice = castOptions.zza;
                zzy frameworkHandler = castOptions.zzb;
                Bundle castExtras = castOptions.zzc;
                // Passes the options' device, zzb handler and extras, with a fixed 0 in between.
                return new zzx(context, looper, clientSettings, castDevice, 0, frameworkHandler, castExtras, callbacksHandler, listenerHandler);
            case 1:
                noOptions = (Api$ApiOptions$NoOptions) obj;
                // As with ids 2 and 6, the options only get a type check, and a fixed int is
                // passed in their place.
                return new zzo(context, looper, 161, clientSettings, connectionCallbacks, onConnectionFailedListener);
            case 2:
                noOptions = (Api$ApiOptions$NoOptions) obj;
                return new zzef(context, looper, 83, clientSettings, connectionCallbacks, onConnectionFailedListener);
            case 3:
                // Same checks as id 0, but this branch builds internal.zzy and passes the options'
                // zze string instead of the zzb handler.
                Cast$CastOptions otherCastOptions = (Cast$CastOptions) obj;
                zzah.checkNotNull(otherCastOptions, "Setting the API options is required.");
                Object otherCastClientStatic = com.google.android.gms.cast.internal.zzy.zze;
                zabq otherCallbacksHandler = (zabq) connectionCallbacks;
                zabq otherListenerHandler = (zabq) onConnectionFailedListener;
                CastDevice otherCastDevice = otherCastOptions.zza;
                Bundle otherCastExtras = otherCastOptions.zzc;
                String optionsText = otherCastOptions.zze;
                return new com.google.android.gms.cast.internal.zzy(context, looper, clientSettings, otherCastDevice, 0, otherCastExtras, optionsText, otherCallbacksHandler, otherListenerHandler);
            case 4:
                // This id never returns a client: null options reach throw null, which raises
                // NullPointerException, and any other value raises ClassCastException.
                if (obj == null) {
                    new Bundle();
                    throw null;
                }
                throw new ClassCastException();
            case 7:
                // The cast only checks the options' type; the client is built from the settings
                // and the two callbacks alone.
                zzfj internalOptions = (zzfj) obj;
                zabq clientCallbacks = (zabq) connectionCallbacks;
                zabq clientListener = (zabq) onConnectionFailedListener;
                return new zzfw(context, looper, clientSettings, clientCallbacks, clientListener);
            case 8:
                SignInOptions signInOptions = (SignInOptions) obj;
                // Fails with NullPointerException on null settings before zaj is read.
                clientSettings.getClass();
                Integer sessionId = clientSettings.zaj;
                // Every sign-in key gets a fixed default, except the session id, which is copied
                // only when the settings carry one.
                Bundle signInBundle = new Bundle();
                signInBundle.putParcelable("com.google.android.gms.signin.internal.clientRequestedAccount", null);
                // For example, zaj = 7 stores 7 under the session-id key, while a null zaj leaves
                // that key absent from the bundle.
                if (sessionId != null) {
                    signInBundle.putInt("com.google.android.gms.common.internal.ClientSettings.sessionId", sessionId.intValue());
                }
                signInBundle.putBoolean("com.google.android.gms.signin.internal.offlineAccessRequested", false);
                signInBundle.putBoolean("com.google.android.gms.signin.internal.idTokenRequested", false);
                signInBundle.putString("com.google.android.gms.signin.internal.serverClientId", null);
                signInBundle.putBoolean("com.google.android.gms.signin.internal.usePromptModeForAuthCode", true);
                signInBundle.putBoolean("com.google.android.gms.signin.internal.forceCodeForRefreshToken", false);
                signInBundle.putString("com.google.android.gms.signin.internal.hostedDomain", null);
                signInBundle.putString("com.google.android.gms.signin.internal.logSessionId", null);
                signInBundle.putBoolean("com.google.android.gms.signin.internal.waitForAccessTokenRefresh", false);
                return new SignInClientImpl(context, looper, clientSettings, signInBundle, connectionCallbacks, onConnectionFailedListener);
            case 9:
                // Null options throw NullPointerException here, and any other value then throws
                // ClassCastException, so no client is returned.
                obj.getClass();
                throw new ClassCastException();
            default:
                // Ids 5 and 6 and any unlisted id fall back to the superclass on this overload.
                return super.buildClient(context, looper, clientSettings, obj, connectionCallbacks, onConnectionFailedListener);
        }
    }
}
