package push;

/**
 * The payload of a push message.
 */
public class PushPayload {
}
