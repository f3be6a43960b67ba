/*
 * Unchecked exception holding only a message, with no attached cause.
 */
package com.calrefen.data;

public class QueryParseException extends RuntimeException {
    public QueryParseException(String message) {
        super(message);
    }
}
