/*
 * Computes, for each of the four sides, the margin and padding a view should end up with, from its
 * initial values, a new inset and an optional earlier accumulator for the same view. The eight
 * accumulated properties are evaluated once, in the constructor, so a new instance (including one
 * made by copy) is how updated values are obtained. Each side is handled on its own, and margin
 * and padding on a side follow the same rule with the same inset. The type chooses between reusing
 * the earlier result and rebasing on the initial value plus the new inset. As body properties, the
 * accumulated values are left out of the generated equals, hashCode and toString.
 */
package app.ui

/**
 * Accumulates insets, margins and paddings to be applied to views.
 */
data class InsetsAccumulator(
    val type: InsetsType,
    val existingInsetsAccumulator: InsetsAccumulator?,
    val initialMarginTop: Int,
    val initialPaddingTop: Int,
    val insetTop: Int,
    val initialMarginStart: Int,
    val initialPaddingStart: Int,
    val insetStart: Int,
    val initialMarginEnd: Int,
    val initialPaddingEnd: Int,
    val insetEnd: Int,
    val initialMarginBottom: Int,
    val initialPaddingBottom: Int,
    val insetBottom: Int
) {

    /**
     * For system insets the earlier accumulator wins once it has a positive inset on this side:
     * with an earlier insetTop of 24 and accumulatedMarginTop of 40, the result stays 40 whatever
     * the new insetTop is.
     */
    val accumulatedMarginTop: Int = when (type) {
        InsetsType.SYSTEM_INSETS -> {
            //don't accumulate insets, prevent duplication
            if (existingInsetsAccumulator != null && existingInsetsAccumulator.insetTop > 0) {
                existingInsetsAccumulator.accumulatedMarginTop
            } else {
                // With no earlier accumulator, or one whose top inset is 0 or negative, the result
                // is rebased: initialMarginTop 8 plus insetTop 24 gives 32.
                initialMarginTop + insetTop
            }
        }

        // For view insets the new inset wins whenever it is positive; otherwise the earlier result
        // is carried over.
        InsetsType.VIEW_INSETS -> {
            if (insetTop > 0) {
                initialMarginTop + insetTop
            } else {
                // With insetTop 0 the initial margin is not used: an earlier accumulatedMarginTop
                // of 16 yields 16, and no earlier accumulator yields 0.
                existingInsetsAccumulator?.accumulatedMarginTop ?: 0
            }
        }
    }
    /**
     * Start follows the same system and view rules as top, keyed on insetStart and the start
     * values.
     */
    val accumulatedMarginStart: Int = when (type) {
        InsetsType.SYSTEM_INSETS -> {
            //don't accumulate insets, prevent duplication
            if (existingInsetsAccumulator != null && existingInsetsAccumulator.insetStart > 0) {
                existingInsetsAccumulator.accumulatedMarginStart
            } else {
                initialMarginStart + insetStart
            }
        }

        InsetsType.VIEW_INSETS -> {
            if (insetStart > 0) {
                initialMarginStart + insetStart
            } else {
                existingInsetsAccumulator?.accumulatedMarginStart ?: 0
            }
        }
    }
    /**
     * Bottom follows the same rules, keyed on insetBottom, so a bottom inset never changes the
     * top, start or end results.
     */
    val accumulatedMarginBottom: Int = when (type) {
        InsetsType.SYSTEM_INSETS -> {
            //don't accumulate insets, prevent duplication
            if (existingInsetsAccumulator != null && existingInsetsAccumulator.insetBottom > 0) {
                existingInsetsAccumulator.accumulatedMarginBottom
            } else {
                initialMarginBottom + insetBottom
            }
        }

        InsetsType.VIEW_INSETS -> {
            if (insetBottom > 0) {
                initialMarginBottom + insetBottom
            } else {
                existingInsetsAccumulator?.accumulatedMarginBottom ?: 0
            }
        }
    }
    /**
     * End follows the same rules, keyed on insetEnd and the end values.
     */
    val accumulatedMarginEnd: Int = when (type) {
        InsetsType.SYSTEM_INSETS -> {
            //don't accumulate insets, prevent duplication
            if (existingInsetsAccumulator != null && existingInsetsAccumulator.insetEnd > 0) {
                existingInsetsAccumulator.accumulatedMarginEnd
            } else {
                initialMarginEnd + insetEnd
            }
        }

        InsetsType.VIEW_INSETS -> {
            if (insetEnd > 0) {
                initialMarginEnd + insetEnd
            } else {
                existingInsetsAccumulator?.accumulatedMarginEnd ?: 0
            }
        }
    }
    /**
     * Padding reuses the inset of the same side as the margin, so with initialMarginTop 8,
     * initialPaddingTop 4 and insetTop 24, both accumulatedMarginTop (32) and
     * accumulatedPaddingTop (28) include the 24.
     */
    val accumulatedPaddingTop: Int = when (type) {
        InsetsType.SYSTEM_INSETS -> {
            //don't accumulate insets, prevent duplication
            if (existingInsetsAccumulator != null && existingInsetsAccumulator.insetTop > 0) {
                existingInsetsAccumulator.accumulatedPaddingTop
            } else {
                initialPaddingTop + insetTop
            }
        }

        InsetsType.VIEW_INSETS -> {
            if (insetTop > 0) {
                initialPaddingTop + insetTop
            } else {
                // As with margins, a non-positive view inset drops initialPaddingTop and falls
                // back to the earlier accumulated padding, or 0 with no earlier accumulator.
                existingInsetsAccumulator?.accumulatedPaddingTop ?: 0
            }
        }
    }
    val accumulatedPaddingStart: Int = when (type) {
        InsetsType.SYSTEM_INSETS -> {
            //don't accumulate insets, prevent duplication
            if (existingInsetsAccumulator != null && existingInsetsAccumulator.insetStart > 0) {
                existingInsetsAccumulator.accumulatedPaddingStart
            } else {
                initialPaddingStart + insetStart
            }
        }

        InsetsType.VIEW_INSETS -> {
            if (insetStart > 0) {
                initialPaddingStart + insetStart
            } else {
                existingInsetsAccumulator?.accumulatedPaddingStart ?: 0
            }
        }
    }
    val accumulatedPaddingBottom: Int = when (type) {
        InsetsType.SYSTEM_INSETS -> {
            //don't accumulate insets, prevent duplication
            if (existingInsetsAccumulator != null && existingInsetsAccumulator.insetBottom > 0) {
                existingInsetsAccumulator.accumulatedPaddingBottom
            } else {
                initialPaddingBottom + insetBottom
            }
        }

        InsetsType.VIEW_INSETS -> {
            if (insetBottom > 0) {
                initialPaddingBottom + insetBottom
            } else {
                existingInsetsAccumulator?.accumulatedPaddingBottom ?: 0
            }
        }
    }
    /**
     * End padding closes the set under the same rules; an earlier system accumulator with a
     * positive insetEnd keeps its accumulatedPaddingEnd unchanged.
     */
    val accumulatedPaddingEnd: Int = when (type) {
        InsetsType.SYSTEM_INSETS -> {
            //don't accumulate insets, prevent duplication
            if (existingInsetsAccumulator != null && existingInsetsAccumulator.insetEnd > 0) {
                existingInsetsAccumulator.accumulatedPaddingEnd
            } else {
                initialPaddingEnd + insetEnd
            }
        }

        InsetsType.VIEW_INSETS -> {
            if (insetEnd > 0) {
                initialPaddingEnd + insetEnd
            } else {
                // With insetEnd 0 and no earlier accumulator this yields 0, even if
                // initialPaddingEnd is positive.
                existingInsetsAccumulator?.accumulatedPaddingEnd ?: 0
            }
        }
    }
}
