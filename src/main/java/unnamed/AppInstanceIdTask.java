package unnamed;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzo;

/**
 * A {@code Runnable} that fetches the app instance id from the measurement service
 * and passes it to the callback.
 */
public final class AppInstanceIdTask implements Runnable {
    public final MeasurementClient appMeasurement;
    public final zzo appInfo;
    public final ResultCallback callback;

    /**
     * The constructor for the {@code AppInstanceIdTask} class.
     *
     * @param appMeasurement The client that talks to the measurement service.
     * @param appInfo        The zzo object that contains the application information.
     * @param callback       The callback that receives the app instance id.
     */
    public AppInstanceIdTask(MeasurementClient appMeasurement, zzo appInfo, ResultCallback callback) {
        this.appMeasurement = appMeasurement;
        this.appInfo = appInfo;
        this.callback = callback;
    }

    /**
     * Requests the app instance id unless analytics storage consent is denied, caches it when present
     * and always hands the result (possibly null) to the callback.
     */
    public final void run() {
        String appInstanceId = null;
        try {
            if (!this.appMeasurement.getPreferences().getConsentState().isAnalyticsStorageGranted()) {
                this.appMeasurement.getLog().info().log("Analytics storage consent denied; will not get app instance id");
                this.appMeasurement.getIdentityStore().setAppInstanceId(null);
                this.appMeasurement.getPreferences().appInstanceIdCache.set(null);
                return;
            }

            MeasurementService service = MeasurementClient.getService(this.appMeasurement);
            if (service == null) {
                this.appMeasurement.getLog().error().log("Failed to get app instance id");
                return;
            }

            Checks.requireNonNull(this.appInfo);
            appInstanceId = service.getAppInstanceId(this.appInfo);
            if (appInstanceId != null) {
                this.appMeasurement.getIdentityStore().setAppInstanceId(appInstanceId);
                this.appMeasurement.getPreferences().appInstanceIdCache.set(appInstanceId);
            }

            MeasurementClient.markServiceUsed(this.appMeasurement);
        } catch (RemoteException e) {
            this.appMeasurement.getLog().error().logWithValue("Failed to get app instance id", e);
        } finally {
            this.appMeasurement.getResultSender().sendString(this.callback, appInstanceId);
        }
    }

}
