/*
 * Types ViewSession to EmailEntryPresenter; controllers inject the nested attacher and call attach
 * on their view.
 */
package com.velrilia.mobility.app.email.profile.change

import app.agreement.keys.EmailEntryPresenter
import ui.view.ViewSession

abstract class ViewComponentFactory : ViewSession<EmailEntryPresenter>() {
    abstract class ViewComponentFactoryBuilder : ViewSession.ViewAttacher<EmailEntryPresenter>()
}
