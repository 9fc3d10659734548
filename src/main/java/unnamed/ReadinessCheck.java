package unnamed;

public interface ReadinessCheck {
    boolean isReady();

    boolean isStarted();
}
