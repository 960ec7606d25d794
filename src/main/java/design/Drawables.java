package design;

import dk.velrilia.projects.dart.R;

/** Drawable resource ids read by name (app/preferred/provider/PreferredProviderView.kt). */
public final class Drawables {
    public static int divider_light_strong = R.drawable.divider_light_strong;
}
