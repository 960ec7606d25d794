package app.icons;

import dk.velrilia.projects.dart.R;

/** Direction arrows of the live-journey marker (app/journey4/MarkerIcons.kt). */
public final class Drawables {
    public static int DIRECTION = R.drawable.ic_direction;
    public static int DIRECTION_180 = R.drawable.ic_direction_180;
}
