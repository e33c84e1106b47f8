/*
 * Checked exception for request failures; each of its four constructors passes message and cause
 * straight to Exception.
 */
package com.fenrivan.http;

public class RequestException extends Exception {
    public RequestException() {
    }


    public RequestException(Throwable e) {
        super(e);
    }

    public RequestException(String message) {
        super(message);
    }

    public RequestException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
