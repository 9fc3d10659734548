/*
 * Abstract remote measurement service that reads an app instance id and sets conditional
 * properties with or without app info; each of these calls can throw RemoteException. It also
 * carries an event handler field that callers read through the static getHandler.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzad;
import com.google.android.gms.measurement.internal.zzo;

public abstract class MeasurementService {
    /**
     * Null until assigned; getHandler returns it as is, without checking.
     */
    public EventHandler handler;

    public static EventHandler getHandler(MeasurementService service) {
        return service.handler;
    }

    public abstract String getAppInstanceId(zzo appInfo) throws RemoteException;

    public abstract void setConditionalProperty(zzad property, zzo appInfo) throws RemoteException;

    public abstract void setConditionalPropertyWithoutApp(zzad property) throws RemoteException;

    /**
     * Event handler whose two processing calls differ only by name; both take the same event type.
     */
    public interface EventHandler {
        void ensureReady();

        void processWithoutValue(zzad event);

        void processWithValue(zzad event);
    }
}
