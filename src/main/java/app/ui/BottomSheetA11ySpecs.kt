/*
 * Groups the optional accessibility states a bottom sheet applies when expanded, collapsed or
 * hidden.
 */
package app.ui

class BottomSheetA11ySpecs(
    val a11yStateExpanded: BottomSheetCallbackFactory.ExpandedA11yState?,
    val a11yStateCollapsed: BottomSheetCallbackFactory.CollapsedA11yState?,
    val a11yStateHidden: BottomSheetCallbackFactory.HiddenA11yState?,
) {
    /**
     * Two specs are equal when all three states are equal, with null matching null; hashCode uses
     * the same three fields, so equal specs hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BottomSheetA11ySpecs) return false

        if (a11yStateExpanded != other.a11yStateExpanded) return false
        if (a11yStateCollapsed != other.a11yStateCollapsed) return false
        if (a11yStateHidden != other.a11yStateHidden) return false

        return true
    }

    override fun hashCode(): Int {
        var result = a11yStateExpanded?.hashCode() ?: 0
        result = 31 * result + (a11yStateCollapsed?.hashCode() ?: 0)
        result = 31 * result + (a11yStateHidden?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BottomSheetA11ySpecs(a11yStateExpanded=$a11yStateExpanded, a11yStateCollapsed=$a11yStateCollapsed, a11yStateHidden=$a11yStateHidden)"
    }
}
