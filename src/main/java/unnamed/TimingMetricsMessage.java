/*
 * Lite message holding a start time, duration, ratio, value, name and category, each tracked by a
 * presence bit in bitField0_. Builder methods call copyOnWrite, then a static helper that reaches
 * a private setter or clearer; these change a field and its bit together. The static block
 * registers the default instance that builders start from and that cleared category values reset
 * to. dynamicMethod serves the runtime's operations in the same way as the other lite messages.
 */
package unnamed;

public final class TimingMetricsMessage extends LiteMessage implements LiteMessageOrBuilder {
    private static final TimingMetricsMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    /**
     * Presence bits are 1 for start time, 2 for name, 4 for category, 8 for duration, 16 for ratio
     * and 32 for value.
     */
    private int bitField0_;
    private long startTime_;
    private long duration_;
    private float ratio_;
    private double value_;
    private String name_ = "";
    private String category_ = "";

    private final void clearCategoryField() {
        // -5 keeps every bit except 4, so only the category bit is cleared; for example 0b1110
        // becomes 0b1010.
        this.bitField0_ &= -5;
        // The category resets to the default instance's value, not to a literal.
        this.category_ = DEFAULT_INSTANCE.category_;
    }

    private final void clearDurationField() {
        // -9 clears only bit 8, the duration bit, and the field returns to 0.
        this.bitField0_ &= -9;
        this.duration_ = 0L;
    }

    private final void clearValue() {
        // -33 clears only bit 32, the value bit.
        this.bitField0_ &= -33;
        this.value_ = 0.0d;
    }

    /**
     * These static helpers let the Builder reach the private mutators on its held instance.
     */
    public static void clearCategoryOf(TimingMetricsMessage message) {
        message.clearCategoryField();
    }

    public static void setValueOf(TimingMetricsMessage message, double value) {
        message.setValue(value);
    }

    public static void setStartTimeOf(TimingMetricsMessage message, long startTime) {
        message.setStartTime(startTime);
    }

    public static void setNameOf(TimingMetricsMessage message, String name) {
        message.setName(name);
    }

    public static void clearDurationOf(TimingMetricsMessage message) {
        message.clearDurationField();
    }

    public static void setDurationOf(TimingMetricsMessage message, long duration) {
        message.setDuration(duration);
    }

    public static void setCategoryOf(TimingMetricsMessage message, String category) {
        message.setCategory(category);
    }

    public static void clearValueOf(TimingMetricsMessage message) {
        message.clearValue();
    }

    public static Builder newBuilder() {
        // The base class creates the builder from the default instance; the cast relies on case 2
        // of dynamicMethod returning this Builder type.
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static TimingMetricsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each mutator calls copyOnWrite before changing the held instance and returns the builder for
     * chaining; new setters should keep that order.
     */
    public static final class Builder extends LiteMessage.MessageBuilder implements LiteMessageOrBuilder {
        public Builder(TimingMetricsMethods methods) {
            this();
        }

        public final Builder clearCategory() {
            copyOnWrite();
            TimingMetricsMessage.clearCategoryOf((TimingMetricsMessage) this.instance);
            return this;
        }

        public final Builder clearDuration() {
            copyOnWrite();
            TimingMetricsMessage.clearDurationOf((TimingMetricsMessage) this.instance);
            return this;
        }

        public final Builder clearValue() {
            copyOnWrite();
            TimingMetricsMessage.clearValueOf((TimingMetricsMessage) this.instance);
            return this;
        }

        public final Builder setCategory(String category) {
            copyOnWrite();
            TimingMetricsMessage.setCategoryOf((TimingMetricsMessage) this.instance, category);
            return this;
        }

        public final Builder setDuration(long duration) {
            copyOnWrite();
            TimingMetricsMessage.setDurationOf((TimingMetricsMessage) this.instance, duration);
            return this;
        }

        public final Builder setName(String name) {
            copyOnWrite();
            TimingMetricsMessage.setNameOf((TimingMetricsMessage) this.instance, name);
            return this;
        }

        public final Builder setStartTime(long startTime) {
            copyOnWrite();
            TimingMetricsMessage.setStartTimeOf((TimingMetricsMessage) this.instance, startTime);
            return this;
        }

        public final Builder setValue(double value) {
            copyOnWrite();
            TimingMetricsMessage.setValueOf((TimingMetricsMessage) this.instance, value);
            return this;
        }

        public Builder() {
            super(TimingMetricsMessage.getDefaultInstance());
        }
    }

    static {
        TimingMetricsMessage timingMetricsMessage = new TimingMetricsMessage();
        DEFAULT_INSTANCE = timingMetricsMessage;
        LiteMessage.registerDefaultInstance(TimingMetricsMessage.class, timingMetricsMessage);
    }

    private final void setCategory(String category) {
        // getClass() throws NullPointerException on null, so a null category is rejected before
        // its bit or field changes.
        category.getClass();
        this.bitField0_ |= 4;
        this.category_ = category;
    }

    private final void setDuration(long duration) {
        this.bitField0_ |= 8;
        this.duration_ = duration;
    }

    private final void setName(String name) {
        // Same null rejection as for category, applied before bit 2 is set.
        name.getClass();
        this.bitField0_ |= 2;
        this.name_ = name;
    }

    private final void setStartTime(long startTime) {
        this.bitField0_ |= 1;
        this.startTime_ = startTime;
    }

    private final void setValue(double value) {
        this.bitField0_ |= 32;
        this.value_ = value;
    }

    public final double getValue() {
        return this.value_;
    }

    /**
     * No method in this class writes ratio_ or bit 16; they are only read here.
     */
    public final float getRatio() {
        return this.ratio_;
    }

    public final long getDuration() {
        return this.duration_;
    }

    public final long getStartTime() {
        return this.startTime_;
    }

    public final String getName() {
        return this.name_;
    }

    public final String getCategory() {
        return this.category_;
    }

    /**
     * Needed because getValue returns 0.0 both when the value was never set and when it was set to
     * 0.0; the bit tells the two apart.
     */
    public final boolean hasValue() {
        return (this.bitField0_ & 32) != 0;
    }

    public final boolean hasRatio() {
        return (this.bitField0_ & 16) != 0;
    }

    /**
     * Separates an explicit duration of 0 from an unset one, since both read as 0 through
     * getDuration.
     */
    public final boolean hasDuration() {
        return (this.bitField0_ & 8) != 0;
    }

    public final boolean hasStartTime() {
        return (this.bitField0_ & 1) != 0;
    }

    public final boolean hasCategory() {
        return (this.bitField0_ & 4) != 0;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // The operation number minus one indexes the lookup table, and any entry without a case
        // throws UnsupportedOperationException.
        switch (TimingMetricsMethods.methodOrder[methodToInvoke - 1]) {
            case 1:
                return new TimingMetricsMessage();
            case 2:
                return new Builder(null);
            case 3:
                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                MessageParser parser = PARSER;
                // Because PARSER is volatile, a thread that skips the lock still sees a fully
                // built parser once the field is non-null.
                if (parser == null) {
                    // double-checked lazy creation of the shared parser
                    synchronized (TimingMetricsMessage.class) {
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
