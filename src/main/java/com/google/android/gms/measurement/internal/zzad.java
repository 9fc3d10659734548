package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the measurement conditional user property parcel (zzad): only the members
 * unnamed.ConditionalPropertyTask and unnamed.MeasurementEventTask use.
 */
public final class zzad {
    public String a;
    public UserProperty c;

    public static final class UserProperty {
        public Object value;

        /**
         * Returns value as stored, with no type check, so callers cast it themselves.
         */
        public Object a() {
            return this.value;
        }
    }
}
