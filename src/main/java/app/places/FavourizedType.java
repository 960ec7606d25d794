/*
 * Maps each favourite kind to the int it is stored as, and back again.
 */
package app.places;

/** Kinds of favourite stored in FavourizedItemDB.type (as the int value). */
public enum FavourizedType {
    JOURNEY_DESTINATION(1),
    STOP(2),
    ROUTE(3),
    PAYMENT_METHOD(4),
    UNKNOWN(-1);

    private final int value;
    FavourizedType(int value) { this.value = value; }

    public int getValue() { return value; }

    /**
     * Linear search over the constants. An int that matches none of them, such as 7, gives UNKNOWN
     * instead of failing.
     */
    public static FavourizedType from(int value) {
        for (FavourizedType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
