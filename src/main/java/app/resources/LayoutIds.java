package app.resources;

import dk.velrilia.projects.dart.R;

/** Layouts read through app.resources.LayoutIds; non-final, like the other id holders. */
public final class LayoutIds {
    /** More -> Transit security (app/hooks/TransitSecurityController). */
    public static int transit_security = R.layout.transit_security;
    /** Stop picker row (app/valtenor/ValteNorItem). */
    public static int item_stop_picker = R.layout.item_stop_picker;
}
