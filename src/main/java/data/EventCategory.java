package data;

/**
 * The category that events are counted and timed by.
 */
public class EventCategory {
}
