/*
 * Maps PlaceType to its stored integer and back; unmatched integers become UNKNOWN.
 */
package app.places;

public class TypeConverter {
    public static int toValue(PlaceType type) {
        return type.getValue();
    }

    public static PlaceType fromValue(int value) {
        return PlaceType.from(value);
    }
}
