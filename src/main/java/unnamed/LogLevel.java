package unnamed;

/**
 * Log levels ConsentLogLevelMap maps.
 */
public enum LogLevel {
    DEBUG,
    ERROR,
    WARN,
    VERBOSE
}
