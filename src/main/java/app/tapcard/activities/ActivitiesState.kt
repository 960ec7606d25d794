/*
 * Activities section state: a card name when there is nothing to list, otherwise a paged activity
 * list.
 */
package app.tapcard.activities

import androidx.paging.PagedList
import app.activity.model.ActivityModel

sealed class ActivitiesState {
  data class NoContent(val cardName: String) : ActivitiesState()

  data class Content(val activities: PagedList<ActivityModel>) : ActivitiesState()
}
