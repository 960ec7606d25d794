package app.res;

import dk.velrilia.projects.dart.R;

/** Drawables the code reads by name (non-final, like the other id holders). */
public final class DrawableIds {
    /** Filter icon of the origin/destination selector (com/velrilia/app/base/ui/widget/OriginDestinationSelector.kt). */
    public static int icFilterUnset = R.drawable.filter_unset;
    public static int icFilterSet = R.drawable.filter_set;
}
