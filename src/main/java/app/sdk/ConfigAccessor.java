/*
 * Declares accessors for a retry limit, a flag for all users, session attributes, event counts and
 * batches, and the session count.
 */
package app.sdk;

import java.util.List;
import java.util.Map;

public interface ConfigAccessor {
    int getRetryLimit();
    boolean isEnabledForAll();
    Map getSessionAttributes();
    void setSessionAttributes(Map sessionAttributes);
    int getEventCountSince(long timestamp);
    void setRetryLimit(int limit);

    List getEventsBatch(int batchSize);
    int countBatch(List events);

    int getSessionCount();
}
