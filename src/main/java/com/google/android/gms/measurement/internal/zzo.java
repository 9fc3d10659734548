package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the measurement app metadata parcel (zzo) that unnamed.AppInstanceIdTask and
 * unnamed.ConditionalPropertyTask pass on; they use no member of it.
 */
public final class zzo {
}
