package request;

/**
 * The body of a request to the messaging SDK's server.
 */
public class Payload {
}
