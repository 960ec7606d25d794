/*
 * Declares an abstract view session and attacher bound to GfPresenterContract.
 */
package com.velrilia.mobility.app.email.profile.presentation

import ui.view.ViewSession

abstract class DebugLog : ViewSession<GfPresenterContract>() {
    abstract class Attacher :
        ViewSession.ViewAttacher<GfPresenterContract>()
}
