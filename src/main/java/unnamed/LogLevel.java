/*
 * Names four log levels, compared by identity or ordinal like any enum.
 */
package unnamed;

public enum LogLevel {
    DEBUG,
    ERROR,
    WARN,
    VERBOSE
}
