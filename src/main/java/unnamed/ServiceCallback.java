package unnamed;

/**
 * Task handed to the measurement service client (ServiceEventTask).
 */
public interface ServiceCallback {
}
