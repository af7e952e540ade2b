package metrics;

/**
 * A key that CounterRegistry files counts under, by its name.
 */
public interface MetricKey {
    String name();
}
