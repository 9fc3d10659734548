package unnamed;

/**
 * A protobuf extension schema (ProtobufSchemas).
 */
public abstract class ExtensionHandler {
}
