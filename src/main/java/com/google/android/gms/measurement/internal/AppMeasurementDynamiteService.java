package com.google.android.gms.measurement.internal;

import unnamed.MeasurementClient;

/**
 * Stand-in for play-services-measurement-sdk's AppMeasurementDynamiteService: only the member
 * unnamed.AppEventRunnable and unnamed.ServiceEventTask use (no served version has it public).
 * The real artifact is excluded in pom.xml so that this one is the only class of this name.
 */
public class AppMeasurementDynamiteService {
    public Scion a;

    public static class Scion {
        public MeasurementClient client;

        /**
         * Returns the client exactly as stored; null until a caller assigns client.
         */
        public MeasurementClient J() {
            return this.client;
        }
    }
}
