package security;

/**
 * Encrypts what the messaging SDK stores and sends.
 */
public interface Encryptor {
}
