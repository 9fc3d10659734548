package unnamed;

public final class TrafficCounters {
    public long totalBytes;
    public long errors;
    public long rxBytes;
    public long txBytes;
    public long packets;
}
