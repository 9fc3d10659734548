/*
 * Base for lite messages that route creation through one dynamicMethod switch keyed by int codes.
 * Default instances are registered per class in a concurrent map. Builders start from a default
 * and create their own mutable message only on the first write. MessageInfo bundles a default with
 * its info string and object table.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LiteMessage {
    /**
     * Code 1 must yield a LiteMessage, since copyOnWrite casts the result. Code 2 is what
     * createBuilder requests.
     */
    public static final int NEW_MUTABLE_INSTANCE = 1;
    public static final int NEW_BUILDER = 2;
    /**
     * Keyed by class; the concurrent map allows registration and lookup from different threads,
     * and it rejects null keys or values.
     */
    public static final Map defaultInstances = new ConcurrentHashMap();

    public UnknownFieldSet unknownFields = UnknownFieldSet.getDefaultInstance();

    public abstract Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1);

    public final Object createBuilder() {
        return dynamicMethod(NEW_BUILDER, null, null);
    }

    public static void registerDefaultInstance(Class type, LiteMessage defaultInstance) {
        // Registering the same class again replaces the earlier default.
        defaultInstances.put(type, defaultInstance);
    }

    public static Object newMessageInfo(LiteMessage defaultInstance, String info, Object[] objects) {
        return new MessageInfo(defaultInstance, info, objects);
    }

    public static final class MessageInfo {
        public final LiteMessage defaultInstance;
        public final String info;
        public final Object[] objects;

        public MessageInfo(LiteMessage defaultInstance, String info, Object[] objects) {
            this.defaultInstance = defaultInstance;
            this.info = info;
            this.objects = objects;
        }
    }

    public static class MessageBuilder {
        public final LiteMessage defaultInstance;
        public LiteMessage instance;

        public MessageBuilder(LiteMessage defaultInstance) {
            this.defaultInstance = defaultInstance;
        }

        /**
         * Makes the message this builder writes to, on the first write.
         */
        public final void copyOnWrite() {
            if (this.instance == null) {
                // Creating the message lazily means a builder that is never written never
                // allocates its own message.
                this.instance = (LiteMessage) this.defaultInstance.dynamicMethod(NEW_MUTABLE_INSTANCE, null, null);
            }
        }
    }

    public static class DefaultParser implements MessageParser {
        public final LiteMessage defaultInstance;

        public DefaultParser(LiteMessage defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }
}
