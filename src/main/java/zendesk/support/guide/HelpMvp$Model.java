/*
 * Fetches articles for one section or across category and section ID lists, filtered by labels,
 * via Callback.
 */
package zendesk.support.guide;

import callback.Callback;

import java.util.List;

import zendesk.support.SectionItem;

public interface HelpMvp$Model {
  void getArticlesForSection(SectionItem section, String[] labelNames, Callback callback);

  void getArticles(List<Long> categories, List<Long> sections, String[] labelNames, Callback callback);
}
