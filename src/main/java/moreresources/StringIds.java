package moreresources;

import dk.velrilia.projects.dart.R;

/** Strings of the More menu rows (menu/MenuItem2.kt); non-final, like the other id holders. */
public final class StringIds {
    public static int cardItemDescription = R.string.more_tap_card_description;
}
