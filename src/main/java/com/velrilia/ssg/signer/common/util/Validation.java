/*
 * Static argument checks that throw IllegalArgumentException with the caller's message. The
 * one-argument form supplies a generic message.
 */
package com.velrilia.ssg.signer.common.util;

public final class Validation {
    private Validation() {
    }

    public static void checkNotNull(String message, Object value) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNullOrEmpty(String message, String value) {
        // An empty string fails the same way as null, but a string of only spaces passes.
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNullOrEmpty(String value) {
        checkNotNullOrEmpty("Value cannot be null or empty", value);
    }
}
