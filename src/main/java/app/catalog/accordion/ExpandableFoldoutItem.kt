package app.catalog.accordion

import Oc.b_2
import er.c_2
import er.d_2
import er.e_2
import io.reactivex.Observable

open class ExpandableFoldoutItem(
    expandableItem: Owner,
    expanded: Boolean
) : c_2(
    expandableItem,
    expanded
) {

    interface Owner : e_2, d_2 {
        fun registerToggle(onToggleListener: ExpandableFoldoutItem)

        // No-op; the group registers itself through registerToggle.
        override fun setExpandableGroup(onToggleListener: c_2) {}
    }

    /**
     * Seeded with C() so expandedStream has an initial value.
     */
    private val expandedSubject = b_2.createDefault(isExpanded())

    init {
        // Runs during construction, before subclass initializers.
        expandableItem.registerToggle(this)
    }

    val expandedStream: Observable<Boolean> by lazy { expandedSubject.distinctUntilChanged() }

    override fun onToggleExpanded() {
        super.onToggleExpanded()
        // Pushed after super.D() so the value is read once that call returns.
        expandedSubject.accept(isExpanded())
    }
}
