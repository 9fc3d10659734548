package unnamed;

/**
 * A protobuf-lite message parser (LiteMessage.DefaultParser).
 */
public interface MessageParser {
}
