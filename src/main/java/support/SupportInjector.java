package support;

/**
 * Implemented by the application component (PaylaterDataContract); nothing present calls a
 * member of it.
 */
public interface SupportInjector {
}
