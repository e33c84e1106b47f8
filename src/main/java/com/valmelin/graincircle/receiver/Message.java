package com.valmelin.graincircle.receiver;

/**
 * A custom push message, posted on the bus.
 */
public class Message {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
