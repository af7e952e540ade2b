/*
 * Accumulates integer counts into a running total and one counter per metric name, sharing one
 * lock so concurrent adds don't interleave.
 */
package metrics;

import java.util.concurrent.ConcurrentHashMap;

import stats.Counter;

public class CounterRegistry {
    /**
     * Shared by addTotal and addForKey; the per-name get-create-put must run under it so two first
     * adds to one name don't lose either amount.
     */
    private final Object lock = new Object();
    private final ConcurrentHashMap<String, Counter> countersByKey;
    private Counter total;
    private Counter global;

    public CounterRegistry() {
        countersByKey = new ConcurrentHashMap<>();
        total=new Counter();
        global=new Counter();
    }

    public Counter getGlobal(){
        return global;
    }

    public void addTotal(int amount){
        synchronized (lock) {
            total.add(amount);
        }
    }

    public void addForKey(MetricKey key, int amount) {
        if(key==null){
            return;
        }
        try {
            synchronized (lock) {
                // Keyed by key.name(), so keys with equal names share a count.
                Counter counter = countersByKey.get(key.name());
                if(null==counter)
                    counter=new Counter();
                counter.add(amount);
                countersByKey.put(key.name(),counter);
            }
        }catch (Exception e){

        }
    }

    public Counter getTotal() {
        return total;
    }

    public ConcurrentHashMap<String, Counter> getCounters() {
        return countersByKey;
    }

    /**
     * Leaves total and per-name counts unchanged.
     */
    public void reset() {
        global.reset();
    }
}
