package unnamed;

/**
 * Kotlin's marker parameter of synthetic default constructors (AndroidTlsPlatform.Companion).
 */
public final class ConstructorMarker {
}
