package app.journey.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so a review can travel inside a Bundle. No range is enforced on rating here.
 */
@Parcelize
/**
 * Data class representing a review object associated with a journey.
 *
 * @param rating The rating of the journey.
 *
 * @param comments Additional comments or feedback associated with the journey.
 */
data class Review(
    val rating: Double,
    val comments: String?
) : Parcelable
