/*
 * Binds an existing root view to the rating form's generated view binding.
 */
package app.feedback

import android.view.View
import app.ondemand.binding.RatingFormBinding

abstract class RatingViewBinder {
	companion object {
		fun bind(
			root: View
		): RatingFormBinding = RatingFormBinding.bind(root)
	}
}
