/*
 * Types ViewSession to EmailPresenter; controllers inject the nested attacher and call attach on
 * their view.
 */
package com.velrilia.mobility.app.email.password.forgot

import app.screen2.EmailPresenter
import ui.view.ViewSession as ViewComponent

abstract class ViewComponentFactory : ViewComponent<EmailPresenter>() {
    abstract class ViewComponentFactoryBuilder : ViewComponent.ViewAttacher<EmailPresenter>()
}
