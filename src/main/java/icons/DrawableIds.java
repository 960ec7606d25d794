/*
 * Holds the three favourite icon ids, for a place starred, not starred and subscribed, as static
 * fields.
 */
package icons;

import dk.velrilia.projects.dart.R;

/** Favourite-state icons read by name (NorreTorFavoriteWidget). */
public final class DrawableIds {
    public static int ic_favorite_on = R.drawable.ic_favorite_on;
    public static int ic_favorite_off = R.drawable.ic_favorite_off;
    public static int ic_favorite_subscribed = R.drawable.ic_favorite_subscribed;
}
