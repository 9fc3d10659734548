/*
 * Marker interface with no methods for receivers of measurement results.
 */
package unnamed;

public interface MeasurementResultReceiver {
}
