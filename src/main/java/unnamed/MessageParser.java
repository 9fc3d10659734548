/*
 * Marker interface with no methods for message parsers.
 */
package unnamed;

public interface MessageParser {
}
