package dimens;

import dk.velrilia.projects.dart.R;

/** Dimension ids read by name (NorreTorFavoriteWidget's menu icons). */
public final class DimenIds {
    public static int menu_icon_inset = R.dimen.menu_icon_inset;
}
