package unnamed;

public interface ComponentFactory {
    ComponentFactory create(Class type, InstanceProvider provider);
}
