// Stand-in for Groupie (com.github.lisawray.groupie 2.10.x, not served by Maven Central): the
// members the app calls, with Groupie's own behaviour, over androidx RecyclerView.
package com.xwray.groupie;

import androidx.annotation.NonNull;

/** A group of items, to be used in an adapter. */
public interface Group {
    int getItemCount();

    @NonNull Item getItem(int position);

    /** The position of the item in this group, or -1. */
    int getPosition(@NonNull Item item);

    void registerGroupDataObserver(@NonNull GroupDataObserver groupDataObserver);

    void unregisterGroupDataObserver(@NonNull GroupDataObserver groupDataObserver);
}
