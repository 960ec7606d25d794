/*
 * A Dagger module that provides the layout's view binding by binding it onto a supplied root View.
 */
package app.otp4

import android.view.View
import app.otp4.databinding.ControllerOtpBinding
import dagger.Module
import dagger.Provides

@Module
abstract class OtpViewBinding {
  companion object {
    @Provides
    fun bind(root: View): ControllerOtpBinding {
      return ControllerOtpBinding.bind(root)
    }
  }
}
