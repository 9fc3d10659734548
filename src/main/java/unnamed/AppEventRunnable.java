/*
 * Defers one call on a measurement service, passing along a result receiver, two strings and a
 * flag captured at construction, so the call runs on whatever thread executes this Runnable.
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class AppEventRunnable implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final MeasurementResultReceiver receiver;
    public final String firstValue;
    public final String secondValue;
    public final boolean enabled;

    public AppEventRunnable(AppMeasurementDynamiteService service, MeasurementResultReceiver receiver, String firstValue, String secondValue, boolean enabled) {
        this.service = service;
        this.receiver = receiver;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // The four captured values are forwarded unchanged and in constructor order; this class
        // adds no checks of its own.
        this.service.a.J().O(this.receiver, this.firstValue, this.secondValue, this.enabled);
    }
}
