package com.selvovik.okbang.app;

/**
 * A request the server refused; the message is the server's info text.
 */
public class BusinessException extends RuntimeException {
    public BusinessException(String message) {
        super(message);
    }
}
