/*
 * Binds PlayerScreenBinding to an already inflated root view through one companion function.
 */
package app.tapcard.activities

import android.view.View
import playerbinding.PlayerScreenBinding

abstract class TapCardViewBindings {

    companion object {
        fun bindView(root: View): PlayerScreenBinding =
            PlayerScreenBinding.bind(root)
    }
}
