/*
 * Implements the image view's optional preview, tile and ready callbacks as no-ops, so subclasses
 * supply only the remaining listener methods.
 */
package app.di.session

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

/**
 * No-op defaults for the optional [SubsamplingScaleImageView.OnImageEventListener] callbacks.
 */
abstract class DefaultImageEventListener : SubsamplingScaleImageView.OnImageEventListener {
  override fun onPreviewLoadError(e: Exception) = Unit
  override fun onPreviewReleased() = Unit
  override fun onReady() = Unit
  override fun onTileLoadError(e: Exception) = Unit
}
