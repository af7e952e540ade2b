package data;

/**
 * The type that events are counted and timed by.
 */
public class EventType {
}
