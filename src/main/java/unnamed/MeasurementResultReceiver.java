package unnamed;

/**
 * Receiver of a measurement result (AppEventRunnable passes it to the service client).
 */
public interface MeasurementResultReceiver {
}
