/*
 * Model contract: loads settings and runs filtered searches, returning results only through the
 * Callback.
 */
package zendesk.support.guide;

import callback.Callback;

import java.util.List;

public interface HelpCenterMvp$Model {
  void getSettings(Callback callback);

  void search(
    List<Long> categories, List<Long> sectionIds, String query, String[] labelNames,
    Callback callback);
}
