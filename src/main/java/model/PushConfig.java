package model;

/**
 * The push settings the messaging SDK reads from its configuration.
 */
public class PushConfig {
}
