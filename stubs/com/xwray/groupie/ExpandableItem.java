// Stand-in for Groupie (com.github.lisawray.groupie 2.10.x, not served by Maven Central): the
// members the app calls, with Groupie's own behaviour, over androidx RecyclerView.
package com.xwray.groupie;

import androidx.annotation.NonNull;

/** An item that is the parent of an ExpandableGroup and gets it to toggle itself. */
public interface ExpandableItem {
    void setExpandableGroup(@NonNull ExpandableGroup onToggleListener);
}
