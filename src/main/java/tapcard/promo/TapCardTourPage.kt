/*
 * A parcelable tour page that holds resource ids for its title, description, image and optional
 * content description.
 */
package tapcard.promo

import app.tour.TourItemModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class TapCardTourPage(
  override val titleRes: Int,
  override val description: Int,
  override val imageRes: Int,
  override val contentDescription: Int? = null
) : TourItemModel
