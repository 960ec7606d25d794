package app.places;

/** Stores FavourizedType as its int value; unknown stored ints read back as UNKNOWN. */
public class FavourizedTypeConverter {

    public static int toValue(FavourizedType type) {
        return type.getValue();
    }

    public static FavourizedType fromValue(int value) {
        return FavourizedType.from(value);
    }
}
