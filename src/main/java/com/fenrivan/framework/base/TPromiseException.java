/*
 * Unchecked exception that carries a caught exception, keeping it as its cause and returning it
 * typed as Exception.
 */
package com.fenrivan.framework.base;

public class TPromiseException extends RuntimeException {
    private Exception catchException;

    public TPromiseException(Exception ex) {
        super(ex);
        catchException = ex;
    }

    public Exception getCatchException() {
        return catchException;
    }


}
