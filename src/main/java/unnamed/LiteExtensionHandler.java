package unnamed;

/**
 * The protobuf-lite extension schema (ProtobufSchemas.LITE_SCHEMA).
 */
public final class LiteExtensionHandler extends ExtensionHandler {
}
