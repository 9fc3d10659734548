package unnamed;

/**
 * The API client SessionGuard is built with; it uses no member of it.
 */
public class ServiceModule {
}
