package app.dimens;

import dk.velrilia.projects.dart.R;

/** Dimensions read by name (written from its caller app/map/PoiMapController.kt: the POI overlay text's size range). */
public final class DimenIds {
    public static int minTextSize = R.dimen.poi_overlay_min_text_size;
    public static int maxTextSize = R.dimen.poi_overlay_max_text_size;
    /** A system map's icon in the provider picker (app/di/session/SystemMapAdapter). */
    public static int itemHeight = R.dimen.system_map_item_height;
    public static int itemPadding = R.dimen.system_map_item_padding;
}
