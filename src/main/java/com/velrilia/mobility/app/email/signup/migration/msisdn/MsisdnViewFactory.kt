/*
 * Abstract ViewSession and nested ViewSession.ViewAttacher bases typed to MsisdnView, left for
 * subclasses.
 */
package com.velrilia.mobility.app.email.signup.migration.msisdn

import ui.view.ViewSession

abstract class MsisdnViewFactory : ViewSession<MsisdnView>() {
    abstract class MsisdnViewFactoryBase : ViewSession.ViewAttacher<MsisdnView>()
}
