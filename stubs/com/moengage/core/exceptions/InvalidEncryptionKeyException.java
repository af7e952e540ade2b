// Stands in for MoEngage's InvalidEncryptionKeyException (MoEngage SDK, not served).
package com.moengage.core.exceptions;

public class InvalidEncryptionKeyException extends Exception {
}
