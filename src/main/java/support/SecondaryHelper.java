package support;

import javax.inject.Inject;

/**
 * Made once by the application component and injected into PaylaterApp; nothing present calls a
 * member of it.
 */
public class SecondaryHelper {
  @Inject
  public SecondaryHelper() {
  }
}
