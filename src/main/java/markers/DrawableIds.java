package markers;

import dk.velrilia.projects.dart.R;

/** The own-location marker icons read by name (written from their caller app/map2/AnimatedMarker.kt). */
public final class DrawableIds {
    public static int rotatingMarkerIcon = R.drawable.place_my_location;
    public static int flatMarkerIcon = R.drawable.place_my_location;
}
