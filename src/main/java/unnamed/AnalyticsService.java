package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AnalyticsService extends IInterface {
    int getVersion() throws RemoteException;

    void logEvent(String origin, String name, Bundle params, long timestamp) throws RemoteException;
}
