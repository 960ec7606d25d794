package maps;

import dk.velrilia.projects.dart.R;

/** The map view's id (non-final, like the other id holders). */
public final class MapIds {
    public static int map_view = R.id.map_view;
}
