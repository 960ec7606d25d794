/*
 * Shows a progress bar with a title and two side labels, and switches to a completed look once
 * progress reaches the bar's max.
 */
package com.velrilia.base.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import xm.ColorRes
import xm.LayoutRes
import databinding.WidgetDetailedProgressBarBinding

class DetailedProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
  private val binding: WidgetDetailedProgressBarBinding

  fun updateProgress(progress: Int, title: String, leftText: String?, rightText: String?) {
    binding.progressBar.progress = progress

    binding.titleView.text = title
    binding.leftText.text = leftText
    binding.rightText.text = rightText

    // The check uses the argument itself. With max 100, a value of 100 or more shows the complete
    // drawable and completeView. A value of 99 shows the incomplete drawable and sets completeView
    // to INVISIBLE, which keeps its layout space.
    if (progress >= binding.progressBar.max) {
      binding.progressBar.progressDrawable = ContextCompat.e(context, ColorRes.progressComplete)
      binding.completeView.visibility = View.VISIBLE
    } else {
      binding.progressBar.progressDrawable = ContextCompat.e(context, ColorRes.progressIncomplete)
      binding.completeView.visibility = View.INVISIBLE
    }
  }

  init {
    View.inflate(context, LayoutRes.detailedProgressBar, this)
    binding = WidgetDetailedProgressBarBinding.bind(this)
  }
}
