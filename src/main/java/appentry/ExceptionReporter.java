package appentry;

/** Sends a caught exception to the crash reporting service; BiometricHelper reports through it. */
public interface ExceptionReporter {
  void report(Throwable throwable);
}
