/*
 * Converts a latitude and longitude in degrees into a six-character grid locator through one
 * stateless static method.
 */
package app.map5;

public final class LocatorEncoder {
  // Encodes a coordinate as a six-character Maidenhead grid locator.
  public static String encodeLocator(double lat, double lng) {
    String alphabetLower = "ABCDEFGHIJKLMNOPQRSTUVWX".toLowerCase();
    // Shifting makes both values non-negative in range, so the int casts below truncate like a
    // floor.
    float latShifted = (float)lat + 90.0f;
    float lngShifted = (float)lng + 180.0f;
    char latField = "ABCDEFGHIJKLMNOPQRSTUVWX".charAt((int)(latShifted / 10.0f));
    char lngField = "ABCDEFGHIJKLMNOPQRSTUVWX".charAt((int)(lngShifted / 20.0f));
    String latSquare = "" + (int)(latShifted % 10.0f);
    float lngHalf = lngShifted / 2.0f;
    String lngSquare = "" + (int)(lngHalf % 10.0f);
    char latSubsquare = alphabetLower.charAt((int)((latShifted - (int)latShifted) * 60.0f / 2.5));
    // For lat 48.5 and lng 2.3, the shifted values 182.3 and 138.5 give the fields J and N, the
    // squares 1 and 8, and the subsquares d and m, so the result is JN18dm.
    return "" + lngField + latField + lngSquare + latSquare + alphabetLower.charAt((int)((lngShifted - (int)lngHalf * 2) * 60.0f / 5.0f)) + latSubsquare;
  }
}
