package app.maps.locator;

import dk.velrilia.projects.dart.R;

/** The map style read by name (written from its caller app/map2/MapReadyCoroutine.kt): the app's map style JSON. */
public final class MapStyle {
    public static int style = R.raw.map_style;
}
