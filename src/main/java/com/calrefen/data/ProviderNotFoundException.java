/*
 * Unchecked exception holding only a message; no cause is attached.
 */
package com.calrefen.data;

public class ProviderNotFoundException extends RuntimeException {
    public ProviderNotFoundException(String message) {
        super(message);
    }
}
