/*
 * Shows a progress bar with a title, description and progress text, and switches to a completed
 * look once progress reaches the bar's maximum. Every call to updateProgress sets all of these
 * parts, so the view keeps no state of its own beyond the bound layout.
 */
package com.velrilia.app.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import databinding.WidgetDetailedProgressBarBinding
import app.ext.dpToPx
import resources.R

class DetailedProgressBar(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private val binding: WidgetDetailedProgressBarBinding
    init {
        inflate(context, R.layout.widget_detailed_progress_bar, this)
        binding = WidgetDetailedProgressBarBinding.bind(this)
    }

    /**
     * A null description or progressText clears that text view. Both branches set the drawable,
     * height and icon, so a later call with lower progress fully restores the normal style.
     */
    fun updateProgress(progress: Int, title: String, description: String?, progressText: String?) {
        // Update the progress bar
        binding.progressBar.progress = progress

        // Update the title and description
        binding.titleText.text = title
        binding.descriptionText.text = description
        binding.progressTextView.text = progressText
        // Progress above the maximum also counts as complete, e.g. 120 against a max of 100.
        if (progress >= binding.progressBar.max) {
            // Change the drawable when the progress is complete
            val progressColor = ContextCompat.getDrawable(context, R.drawable.completionGreen)
            binding.progressBar.progressDrawable = progressColor

            // Change the height of the progress bar (20dp)
            val layoutParams = binding.progressBar.layoutParams as ViewGroup.LayoutParams
            // Converts 20dp to pixels and truncates the result to an int. Reassigning the params
            // then triggers a new layout.
            layoutParams.height = resources.dpToPx(20f).toInt()
            binding.progressBar.layoutParams = layoutParams

            binding.completeIcon.visibility = View.VISIBLE
        } else {
            // Reset the drawable
            val defaultProgressColor = ContextCompat.getDrawable(context, R.drawable.defaultProgressColor)
            binding.progressBar.progressDrawable = defaultProgressColor

            // Reset the height of the progress bar (12dp)
            val layoutParams = binding.progressBar.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = resources.dpToPx(12f).toInt()
            binding.progressBar.layoutParams = layoutParams

            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift on
            // completion.
            binding.completeIcon.visibility = View.INVISIBLE
        }
    }
}
