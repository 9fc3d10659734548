/*
 * Extends ReflectedCallable with a Getter accessor, plus getValue and invoke, each taking two
 * objects.
 */
package unnamed;

public interface TwoReceiverProperty extends ReflectedCallable {
    Getter getGetter();

    Object getValue(Object first, Object second);

    Object invoke(Object first, Object second);

    interface Getter {
    }
}
