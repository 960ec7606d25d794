/*
 * Creates or reuses a LoadingView overlay inside a container. The obtain functions first search
 * for a view with Id.loadingView and create one only when none is found. A second call therefore
 * returns the existing view and ignores its new announcement texts and dismissable flag.
 * createLoadingView starts the view hidden, stores the texts, wires tap-to-dismiss, adds it to the
 * parent, and then runs the layout block.
 */
package app.ui3

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import baseui.Id

fun ViewGroup.createLoadingView(
    dismissable: Boolean,
    loadingInProgressAnnouncement: String,
    loadingCompletedAnnouncement: String,
    viewInitializationBlock: (LoadingView.() -> Unit)
): LoadingView {
    return LoadingView(context).apply {
        isVisible = false
        this.loadingInProgressAnnouncement = loadingInProgressAnnouncement
        this.loadingCompletedAnnouncement = loadingCompletedAnnouncement
        // Setting a listener makes the overlay clickable, so it takes taps even when dismissable
        // is false and the tap then does nothing.
        setOnClickListener { hideOnClick(dismissable, it) }
        // addView gives the view the parent's default layout params. The block below runs after
        // this step because it casts and edits those params.
        this@createLoadingView.addView(this)
        viewInitializationBlock(this)
    }
}

fun ViewGroup.findLoadingView(): LoadingView? {
    // findViewById searches the whole subtree, so a loading view nested deeper also counts as
    // existing.
    return findViewById(Id.loadingView)
}

fun FrameLayout.obtainLoadingView(
    dismissable: Boolean = false,
    loadingInProgressAnnouncement: String,
    loadingCompletedAnnouncement: String
): LoadingView {
    return findLoadingView() ?: createLoadingView(
        dismissable = dismissable,
        loadingInProgressAnnouncement = loadingInProgressAnnouncement,
        loadingCompletedAnnouncement = loadingCompletedAnnouncement
    ) {
        (layoutParams as ViewGroup.LayoutParams).let { budgetLayoutParams ->
            budgetLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // MATCH_PARENT on both axes makes the overlay cover the whole FrameLayout.
            budgetLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams = budgetLayoutParams
        }
    }
}

fun ConstraintLayout.obtainConstraintLoadingView(
    dismissable: Boolean = false,
    loadingInProgressAnnouncement: String,
    loadingCompletedAnnouncement: String
): LoadingView {
    return findLoadingView() ?: createLoadingView(
        dismissable = dismissable,
        loadingInProgressAnnouncement = loadingInProgressAnnouncement,
        loadingCompletedAnnouncement = loadingCompletedAnnouncement,
    ) {
        // The raised elevation draws the overlay above siblings whose elevation is lower.
        elevation = 10f
        (layoutParams as ConstraintLayout.LayoutParams).let { budgetLayoutParams ->
            budgetLayoutParams.width = 0
            budgetLayoutParams.height = 0
            budgetLayoutParams.startToStart = ConstraintSet.PARENT_ID
            budgetLayoutParams.endToEnd = ConstraintSet.PARENT_ID
            budgetLayoutParams.topToTop = ConstraintSet.PARENT_ID
            budgetLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID
            layoutParams = budgetLayoutParams
        }
    }
}

private fun hideOnClick(dismissable: Boolean, view: View) {
    // A non-dismissable overlay stays visible when tapped.
    if (dismissable) {
        view.isVisible = false
    }
}
