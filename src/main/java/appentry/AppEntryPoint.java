package appentry;

/**
 * Application-level entry point on the application component (PaylaterDataContract);
 * BiometricHelper reaches the exception reporter through it.
 */
public interface AppEntryPoint {
  ExceptionReporter exceptionReporter();
}
