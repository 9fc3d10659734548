package unnamed;

public final class SessionGuard implements AvailabilityCheck {
    public final ServiceState state;

    public SessionGuard(ServiceModule apiClient, ServiceState dataStore) {
        this.state = dataStore;
    }

    @Override
    public final boolean isAvailable() {
         return state.isReady() && state.getLog().isLoggable(3);
    }
}
