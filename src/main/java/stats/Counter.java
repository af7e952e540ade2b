package stats;

/**
 * A running count that can be added to and reset to zero.
 */
public class Counter {
    private long count;

    public synchronized void add(int amount) {
        count += amount;
    }

    public synchronized void reset() {
        count = 0;
    }
}
