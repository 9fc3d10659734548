/*
 * Keeps a lite extension handler and tries to load the full one reflectively when the class
 * initializes. getRuntimeSchema returns the full handler, or throws if it could not be loaded.
 */
package unnamed;

public abstract class ProtobufSchemas {
    public static final ExtensionHandler LITE_SCHEMA = new LiteExtensionHandler();
    public static final ExtensionHandler FULL_SCHEMA = loadFullSchema();

    public static ExtensionHandler getRuntimeSchema() {
        // When the full handler is unavailable, getRuntimeSchema throws rather than falling back
        // to the lite handler.
        if (FULL_SCHEMA != null) {
            return FULL_SCHEMA;
        }
        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
    }

    public static ExtensionHandler getLiteSchema() {
        return LITE_SCHEMA;
    }

    public static ExtensionHandler loadFullSchema() {
        try {
            return (ExtensionHandler) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor(null).newInstance(null);
        } catch (Exception unused) {
            return null;
        }
    }
}
