/*
 * Place categories, each with a fixed integer that TypeConverter stores in PlaceDB.
 */
package app.places;

/** Categories of places that the app knows about. */
public enum PlaceType {
  HOME(3), WORK(4), RECENT_SELECTION(5), UNKNOWN(-1);

  private int value;
  PlaceType(int value) {
    this.value = value;
  }

  /**
   * Linear search over the constants; any integer without a match, for example 7, returns UNKNOWN.
   */
  public static PlaceType from(int value) {
    for (final PlaceType constant : values()) {
      if (constant.getValue() == value) return constant;
    }
    return UNKNOWN;
  }

  public int getValue() {
    return this.value;
  }
}
