package unnamed;

public abstract class ReflectivePropertyBase extends PropertyRef implements TwoReceiverProperty {
    public ReflectivePropertyBase(Class owner, String name, String signature, int flags) {
        super(CallableRef.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public ReflectedCallable computeReflected() {
        return ReflectionSupport.property(this);
    }

    @Override
    public TwoReceiverProperty.Getter getGetter() {
        return ((TwoReceiverProperty) getReflected()).getGetter();
    }

    @Override
    public Object invoke(Object first, Object second) {
        return getValue(first, second);
    }
}
