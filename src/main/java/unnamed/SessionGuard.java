package unnamed;

public final class SessionGuard implements AvailabilityCheck {
    public final ServiceState state;

    public SessionGuard(ServiceModule module, ServiceState state) {
        this.state = state;
    }

    @Override
    public final boolean isAvailable() {
         return state.isReady() && state.getLog().isLoggable(3);
    }
}
