/*
 * Declares an empty marker interface; DatabaseDependencies implements it.
 */
package app.places;

public interface PlaceMarker {
}
