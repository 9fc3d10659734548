package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceEventTask implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final ServiceCallback task;

    public ServiceEventTask(AppMeasurementDynamiteService appMeasurementDynamiteService, ServiceCallback callback) {
        this.service = appMeasurementDynamiteService;
        this.task = callback;
    }

    @Override
    public final void run() {
        this.service.a.J().L(this.task);
    }
}
