/*
 * Exposes static helpers that bind the camera screen layout from its root view and return that
 * layout's viewfinder preview.
 */
package app.tapcard2

import playerbinding.CameraScreenBinding
import android.view.View
import androidx.camera.view.PreviewView

/**
 * Bindings for add tap card flow.
 */
abstract class TapCardBindings {
  companion object {
    fun bindView(root: View): CameraScreenBinding = CameraScreenBinding.bind(root)

    fun getViewFinder(binding: CameraScreenBinding): PreviewView = binding.viewFinder
  }
}
