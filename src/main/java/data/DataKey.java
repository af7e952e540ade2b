package data;

/**
 * The key a saved piece of SDK data is looked up by.
 */
public class DataKey {
}
