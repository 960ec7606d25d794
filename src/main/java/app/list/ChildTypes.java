package app.list;

import dk.velrilia.projects.dart.R;

/**
 * Item view types (layout ids: a Groupie item's view type is its layout) that list dividers are
 * drawn for (app.ui3.DividerItemDecoration.Builder.setChildTypes). Non-final, like the other id holders.
 */
public final class ChildTypes {
    /** A More menu row (app/internal/ChatListScreenImpl.kt). */
    public static int listItem = R.layout.more_list_item;
}
