package verification

import androidx.constraintlayout.widget.ConstraintSet
import bindings.ComplexFormBinding
import ids.ConstraintIds

/**
 * Moves the constrained view's END anchor and shows the verify container only while enabled.
 */
public fun ComplexFormBinding.applyVerifyVisibility(isEnabled: Boolean) {
    val constraintLayout = contentLayout
    // Cloning copies the layout's current constraints, so only the END connection changes.
    val set = ConstraintSet()
    set.clone(constraintLayout)
    // 7 is the END side; a target id of 0 anchors to the parent
    set.connect(ConstraintIds.constrainedViewId, 7, verifyConstraintId(isEnabled), 7, 0)
    set.applyTo(constraintLayout)
    val container = actionPrompt.container
    // 0 and 8 are View.VISIBLE and View.GONE, so a hidden container takes no space.
    container.visibility = (if (isEnabled) 0 else 8)
}

public fun verifyConstraintId(isEnabled: Boolean): Int =
    if (isEnabled) ConstraintIds.verifyAnchorId else 0



public fun ComplexFormBinding.updateVerifiedState(isVerify: Boolean) {
    actionPrompt.messageText.visibility = (if (isVerify) 0 else 8)
    // The verify action is shown only while the verified label is hidden
    actionPrompt.actionButton.visibility = (if (actionPrompt.messageText.visibility != 0) 0 else 8)
}
