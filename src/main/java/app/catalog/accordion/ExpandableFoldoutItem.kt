/*
 * An expandable group whose header item must register this group with itself when it is built, and
 * which publishes its expanded state as a stream. On each toggle the base group flips its state
 * first, and then the new value goes to a relay that was seeded with the initial state. The stream
 * drops repeated values.
 */
package app.catalog.accordion

import com.jakewharton.rxrelay2.BehaviorRelay
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.Group
import io.reactivex.Observable

open class ExpandableFoldoutItem(
    expandableItem: Owner,
    expanded: Boolean
) : ExpandableGroup(
    expandableItem,
    expanded
) {

    interface Owner : Group, ExpandableItem {
        fun registerToggle(onToggleListener: ExpandableFoldoutItem)

        // No-op; the group registers itself through registerToggle.
        override fun setExpandableGroup(onToggleListener: ExpandableGroup) {}
    }

    /**
     * This is declared before the init block, so the relay already exists when the header receives
     * this group.
     */
    private val expandedSubject = BehaviorRelay.createDefault(isExpanded())

    init {
        expandableItem.registerToggle(this)
    }

    val expandedStream: Observable<Boolean> by lazy { expandedSubject.distinctUntilChanged() }

    override fun onToggleExpanded() {
        super.onToggleExpanded()
        expandedSubject.accept(isExpanded())
    }
}
