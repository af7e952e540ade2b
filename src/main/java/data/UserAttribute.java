package data;

/**
 * One attribute of the user that the messaging SDK tracks.
 */
public class UserAttribute {
}
