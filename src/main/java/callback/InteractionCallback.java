package callback;

/**
 * Told of the user's interactions with what the messaging SDK shows.
 */
public interface InteractionCallback {
}
