/*
 * Abstract bases that tie ViewSession and its ViewAttacher to TapCardView.
 */
package app.tapcard.activities

import ui.view.ViewSession

abstract class TapCardScreenBase : ViewSession<TapCardView>() {

    abstract class Builder : ViewSession.ViewAttacher<TapCardView>()
}
