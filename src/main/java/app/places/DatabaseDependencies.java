/*
 * Supplies a static dependency list that is always empty, under the PlaceMarker type.
 */
package app.places;

import java.util.Collections;
import java.util.List;

public final class DatabaseDependencies implements PlaceMarker {
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }
}
