package data;

/**
 * One tracked event as stored before it is sent.
 */
public class EventRecord {
}
