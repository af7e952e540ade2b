package model;

/**
 * What a request to the messaging SDK's server is built in.
 */
public class RequestContext {
}
