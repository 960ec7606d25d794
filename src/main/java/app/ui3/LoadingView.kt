/*
 * An overlay view that makes accessibility announcements as it appears and disappears. Becoming
 * visible posts a FlaggedAnnouncer with the in-progress text. Hiding then either posts an
 * ImmediateAnnouncer with the completed text or removes the still-queued one, and pendingTask
 * tracks which announcer to act on. Both texts start empty and are filled in by createLoadingView.
 */
package app.ui3

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import baseui.Attr
import baseui.Id
import baseui.LayoutIds

class LoadingView(
   context: Context,
   attrs: AttributeSet? = null
) : FrameLayout(context, attrs, Attr.loadingViewStyle) {

   init {
      // With a root given, inflate attaches the layout to this view and returns this view, so the
      // id lands on the LoadingView itself; findLoadingView depends on that.
      inflate(context, LayoutIds.viewLoading, this).id = Id.loadingView
   }

   /**
    * Holds the last announcer posted. On hide, only a FlaggedAnnouncer stored here is replaced or
    * cancelled.
    */
   private var pendingTask: AccessibilityAnnouncer? = null
   internal var loadingInProgressAnnouncement: String = ""
   internal var loadingCompletedAnnouncement: String = ""


   /**
    * Announces the in-progress text when shown. When hidden, announces the completed text if the
    * in-progress announcement was already made, otherwise cancels the pending announcement.
    */
   override fun onVisibilityChanged(changedView: View, visibility: Int) {
      super.onVisibilityChanged(changedView, visibility)

      when (visibility) {
         // The visibility argument can come from an ancestor, so the view's own visibility is
         // checked before announcing.
         View.VISIBLE -> if (this.visibility == View.VISIBLE) {
            val announcementRunnable = AccessibilityAnnouncer.FlaggedAnnouncer(this, loadingInProgressAnnouncement)
            post(announcementRunnable)
            pendingTask = announcementRunnable
         }
         View.INVISIBLE, View.GONE -> {
            val task = pendingTask

            // When the last task is an ImmediateAnnouncer, or no task exists, hiding changes
            // nothing.
            if (task != null && task is AccessibilityAnnouncer.FlaggedAnnouncer) {
               if (task.isAnnounced) {
                  val replacementTask = AccessibilityAnnouncer.ImmediateAnnouncer(this, loadingCompletedAnnouncement)
                  post(replacementTask)
                  pendingTask = replacementTask
               } else {
                  removeCallbacks(task)
               }
            }
         }
      }
   }
}
