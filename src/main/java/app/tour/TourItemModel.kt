/*
 * Parcelable resource ids for a tour page's image, title, description and optional description.
 */
package app.tour

import android.os.Parcelable
import androidx.annotation.StringRes

/** Tour item model. */
interface TourItemModel : Parcelable {

	val imageRes: Int

	val titleRes: Int

	@get:StringRes val contentDescription: Int?

	val description: Int
}
