package unnamed;

import com.google.android.gms.measurement.internal.zzad;

public final class MeasurementEventTask implements Runnable {
    public final MeasurementService service;
    public final zzad event;

    public MeasurementEventTask(MeasurementService service, zzad event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public final void run() {
        MeasurementService.getHandler(this.service).ensureReady();
        if (this.event.c.a() == null) {
            MeasurementService.getHandler(this.service).processWithoutValue(this.event);
        } else {
            MeasurementService.getHandler(this.service).processWithValue(this.event);
        }
    }
}
