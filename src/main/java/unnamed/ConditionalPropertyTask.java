package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.zzad;
import com.google.android.gms.measurement.internal.zzo;

/**
 * A {@code Runnable} that sends a conditional user property to the measurement service.
 * The data is discarded when no service is available.
 */
public final class ConditionalPropertyTask implements Runnable {
    public final MeasurementClient appMeasurement;
    public final boolean useService;
    public final zzo appInfo;
    public final boolean clearOrigin;
    public final zzad conditionalProperty;
    public final zzad rawProperty;

    public ConditionalPropertyTask(MeasurementClient appMeasurement, boolean useService, zzo appInfo, boolean clearOrigin, zzad conditionalProperty, zzad rawProperty) {
        this.appMeasurement = appMeasurement;
        this.useService = useService;
        this.appInfo = appInfo;
        this.clearOrigin = clearOrigin;
        this.conditionalProperty = conditionalProperty;
        this.rawProperty = rawProperty;
    }

    /**
     * Sends the property through the client when {@code useService} is set; otherwise sends it
     * to the service directly, with the app info only when the raw property has no origin.
     */
    public final void run() {
        MeasurementService service = MeasurementClient.getService(this.appMeasurement);
        if (service == null) {
            this.appMeasurement.getLog().error().log("Discarding data. Failed to send conditional user property to service");
        } else {
            if (this.useService) {
                Checks.requireNonNull(this.appInfo);
                this.appMeasurement.deliverConditionalProperty(service, this.clearOrigin ? null : this.conditionalProperty, this.appInfo);
            } else {
                try {
                    if (TextUtils.isEmpty(this.rawProperty.a)) {
                        Checks.requireNonNull(this.appInfo);
                        service.setConditionalProperty(this.conditionalProperty, this.appInfo);
                    } else {
                        service.setConditionalPropertyWithoutApp(this.conditionalProperty);
                    }
                } catch (RemoteException e) {
                    this.appMeasurement.getLog().error().logWithValue("Failed to send conditional user property to the service", e);
                }
            }

            MeasurementClient.markServiceUsed(this.appMeasurement);
        }
    }

}
