/*
 * Holds a ready flag, false by default, and a MeasurementLog made for each instance, each with a
 * getter.
 */
package unnamed;

public class ServiceState {
    public boolean ready;
    public MeasurementLog log = new MeasurementLog();

    public boolean isReady() {
        return this.ready;
    }

    public MeasurementLog getLog() {
        return this.log;
    }
}
