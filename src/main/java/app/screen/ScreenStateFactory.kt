/*
 * Implements SignInConfigProvider. getConfig returns a new ScreenState on each call, using the
 * screen layout and an empty arguments Bundle.
 */
package app.screen

import android.os.Bundle
import androidx.core.os.bundleOf
import app.navigation.ScreenConfig
import app.res.ScreenLayouts
import auth.signin.SignInConfigProvider

class ScreenStateFactory : SignInConfigProvider {

    override fun getConfig(): ScreenConfig =
        ScreenState()

    class ScreenState : ScreenConfig {
        override val layoutId: Int = ScreenLayouts.screen
        override val arguments: Bundle = bundleOf()
    }

}
