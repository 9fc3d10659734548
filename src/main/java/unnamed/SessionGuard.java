package unnamed;

import android.util.Log;

public final class SessionGuard implements AvailabilityCheck {
    public final ServiceState state;

    public SessionGuard(ServiceModule module, ServiceState state) {
        this.state = state;
    }

    @Override
    public final boolean isAvailable() {
         return state.isReady() && state.getLog().isLoggable(Log.DEBUG);
    }
}
