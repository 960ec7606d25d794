/*
 * Converts SuggestionType to and from its integer code; toValue throws NullPointerException on a
 * null type.
 */
package app.places;

public class SuggestionTypeConverter {

    public static int toValue(SuggestionType type) {
        return type.getValue();
    }

    public static SuggestionType fromValue(int value) {
        return SuggestionType.from(value);
    }
}
