package com.dorrono.ecsdk.ui;

/**
 * Starts a log message; the caller appends to it.
 */
public class MessageTextBuilder {

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
