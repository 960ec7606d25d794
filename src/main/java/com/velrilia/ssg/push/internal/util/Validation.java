package com.velrilia.ssg.push.internal.util;

/**
 * Argument checks of the builder: each throws IllegalArgumentException with the given message.
 */
public final class Validation {
    private Validation() {
    }

    public static void checkNotNull(String message, Object value) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNullOrEmpty(String message, String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
