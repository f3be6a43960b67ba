/*
 * Unchecked exception that carries only a message text, so callers need not declare or catch it.
 */
package com.calrefen.data;

public class ModelNotFoundException extends RuntimeException {
    public ModelNotFoundException(String message) {
        super(message);
    }
}
