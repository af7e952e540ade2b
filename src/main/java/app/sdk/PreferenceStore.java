/*
 * Declares checks on stored keys, records, readiness and emptiness, key removal, counting a list's
 * items, and reading a given number of records.
 */
package app.sdk;

import data.DataKey;
import data.EventRecord;

import java.util.List;

public interface PreferenceStore {
    int countItems(List items);
    boolean hasKey(String key);
    boolean isExpired(long timestamp);
    boolean isDataSaved(DataKey key);
    boolean isValidRecord(EventRecord eventRecord);
    boolean isReady();
    boolean isEmpty();
    boolean removeKey(String key);

    List getRecords(int count);

}
