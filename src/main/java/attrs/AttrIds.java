package attrs;

import dk.velrilia.projects.dart.R;

/** Theme attribute ids read by name (NorreTorFavoriteWidget's menu). */
public final class AttrIds {
    public static int destructiveTextColor = R.attr.destructiveTextColor;
}
