/*
 * Holds the measurement client's helper objects as public fields created with each instance:
 * preferences with a consent state and a cached string, a log, an identity store and a result
 * sender. The service reference is set from outside. deliverConditionalProperty forwards a
 * property and app info to a service and turns a RemoteException into an error log entry.
 * ResultSender tells a callback whether a string value was present.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzad;
import com.google.android.gms.measurement.internal.zzo;

public class MeasurementClient {
    public Preferences preferences = new Preferences();
    public MeasurementLog log = new MeasurementLog();
    public IdentityStore identityStore = new IdentityStore();
    public ResultSender resultSender = new ResultSender();
    /**
     * Not initialised here, so getService returns null until something assigns it.
     */
    public MeasurementService service;

    public Preferences getPreferences() {
        return this.preferences;
    }

    public MeasurementLog getLog() {
        return this.log;
    }

    public IdentityStore getIdentityStore() {
        return this.identityStore;
    }

    public ResultSender getResultSender() {
        return this.resultSender;
    }

    public static MeasurementService getService(MeasurementClient client) {
        return client.service;
    }

    public static void markServiceUsed(MeasurementClient client) {
    }

    /**
     * Uses the service passed in, not the service field; a failed remote call is logged at error
     * level with the exception appended, and the method returns normally.
     */
    public void deliverConditionalProperty(MeasurementService service, zzad property, zzo appInfo) {
        try {
            service.setConditionalProperty(property, appInfo);
        } catch (RemoteException e) {
            this.log.error().logWithValue("Failed to send conditional user property to the service", e);
        }
    }

    public void O(MeasurementResultReceiver receiver, String origin, String name, boolean includeInternal) {
    }

    public void L(ServiceCallback callback) {
    }

    public static class Preferences {
        public ConsentState consentState = new ConsentState();
        public CachedString appInstanceIdCache = new CachedString();

        public ConsentState getConsentState() {
            return this.consentState;
        }
    }

    public static class ConsentState {
        /**
         * Defaults to true, so storage counts as granted until the field is changed.
         */
        public boolean analyticsStorageGranted = true;

        public boolean isAnalyticsStorageGranted() {
            return this.analyticsStorageGranted;
        }
    }

    public static class CachedString {
        public String value;

        public void set(String value) {
            this.value = value;
        }
    }

    public static class IdentityStore {
        public String appInstanceId;

        public void setAppInstanceId(String appInstanceId) {
            this.appInstanceId = appInstanceId;
        }
    }

    public static class ResultSender {
        /**
         * A null callback means nothing is reported. Otherwise any non-null value triggers
         * onSuccess, and null triggers onFailure with code 0 and a null second argument.
         */
        public void sendString(ResultCallback callback, String value) {
            if (callback == null) {
                return;
            }
            if (value != null) {
                callback.onSuccess();
            } else {
                callback.onFailure(0, null);
            }
        }
    }
}
