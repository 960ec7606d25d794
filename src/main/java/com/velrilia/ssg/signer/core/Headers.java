/*
 * Stores headers as one flat list that alternates name and value. Pair i sits at indexes 2i and
 * 2i+1, and size is half the list length. build copies the builder's list and newBuilder starts
 * from a copy, so changing a builder never alters an existing Headers.
 */
package com.velrilia.ssg.signer.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered header name/value pairs; names compare case-insensitively.
 */
public final class Headers {
    private final List<String> namesAndValues;

    private Headers(List<String> namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public int size() {
        return namesAndValues.size() / 2;
    }

    public String name(int index) {
        return namesAndValues.get(index * 2);
    }

    public String value(int index) {
        return namesAndValues.get(index * 2 + 1);
    }

    /**
     * The last value for the name, or null.
     */
    public String get(String name) {
        // Scans from the end so the last pair added wins. For example, with (Accept, a) then
        // (accept, b), get("ACCEPT") answers b.
        for (int i = size() - 1; i >= 0; i--) {
            if (name(i).equalsIgnoreCase(name)) {
                return value(i);
            }
        }
        return null;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.namesAndValues.addAll(namesAndValues);
        return builder;
    }

    public static final class Builder {
        private final List<String> namesAndValues = new ArrayList<>();

        /**
         * Duplicates are kept: adding a name again appends another pair instead of replacing the
         * first.
         */
        public Builder add(String name, String value) {
            namesAndValues.add(name);
            namesAndValues.add(value);
            return this;
        }

        public Headers build() {
            return new Headers(new ArrayList<>(namesAndValues));
        }
    }
}
