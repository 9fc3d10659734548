/*
 * Lite message type with two string fields and a presence bit field. The shared message runtime
 * reaches its behaviour through dynamicMethod, which maps an operation number to a new instance, a
 * builder, the schema info, the default instance or the parser. The static block creates the
 * default instance and registers it with the base class when the class initializes. Builders start
 * from that instance.
 */
package unnamed;

public final class SessionInfoMessage extends LiteMessage implements LiteMessageOrBuilder {
    private static final SessionInfoMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0_;
    private String sessionId_ = "";
    private String appId_ = "";

    public static SessionInfoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends LiteMessage.MessageBuilder implements LiteMessageOrBuilder {
        /**
         * The argument is ignored; dynamicMethod calls this constructor with null.
         */
        public Builder(SessionInfoMethods methods) {
            this();
        }

        public Builder() {
            super(SessionInfoMessage.getDefaultInstance());
        }
    }

    static {
        SessionInfoMessage sessionInfoMessage = new SessionInfoMessage();
        DEFAULT_INSTANCE = sessionInfoMessage;
        LiteMessage.registerDefaultInstance(SessionInfoMessage.class, sessionInfoMessage);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // The operation number is reduced by one to index the lookup table, and the entry found
        // there picks the case. Any entry without a case throws.
        switch (SessionInfoMethods.methodOrder[methodToInvoke - 1]) {
            case 1:
                return new SessionInfoMessage();
            case 2:
                return new Builder(null);
            case 3:
                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                MessageParser parser = PARSER;
                // The volatile field is read once into a local. The lock is taken only while no
                // parser exists, and the recheck inside it stops two threads from each creating
                // one.
                if (parser == null) {
                    // double-checked lazy creation of the shared parser
                    synchronized (SessionInfoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LiteMessage.DefaultParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
