package unnamed;

/**
 * Provider of the instance ComponentFactory.create is given.
 */
public interface InstanceProvider {
}
