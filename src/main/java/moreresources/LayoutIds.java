package moreresources;

import dk.velrilia.projects.dart.R;

/** Layouts of the More menu (menu/MoreListItem.kt); non-final, like the other id holders. */
public final class LayoutIds {
    public static int moreListItem = R.layout.more_list_item;
}
