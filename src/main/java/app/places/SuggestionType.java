/*
 * Maps each suggestion kind to a fixed integer code; from() scans values() and returns UNKNOWN for
 * any code not listed.
 */
package app.places;

public enum SuggestionType {
    JOURNEY_DESTINATION(1),
    STOP(2),
    ROUTE(3),
    UNKNOWN(-1);

    private int value;
    SuggestionType(int value) { this.value = value; }

    public int getValue() { return value; }

    public static SuggestionType from(int value) {
        for (SuggestionType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
