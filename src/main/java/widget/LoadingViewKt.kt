package widget

import android.view.View
import android.view.ViewGroup
import app.ui3.LoadingView

/** Adds a hidden [LoadingView] on top of this group's children; [validText]/[subText] are its in-progress/completed announcements. */
fun ViewGroup.addLoadingView(validText: String, subText: String): LoadingView =
    LoadingView(context).also {
        it.loadingInProgressAnnouncement = validText
        it.loadingCompletedAnnouncement = subText
        it.visibility = View.GONE
        addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
