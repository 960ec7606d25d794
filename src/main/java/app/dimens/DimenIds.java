package app.dimens;

import dk.velrilia.projects.dart.R;

/** Dimensions read by name (written from its caller app/map/PoiMapController.kt: the POI overlay text's size range). */
public final class DimenIds {
    public static int minTextSize = R.dimen.poi_overlay_min_text_size;
    public static int maxTextSize = R.dimen.poi_overlay_max_text_size;
}
