/*
 * Declares an abstract ViewSession for MfcOverviewView and a nested abstract ViewAttacher used to
 * build it.
 */
package com.velrilia.mobility.app.mfc.overview

import app.mfc.overview.MfcOverviewView
import ui.view.ViewSession

abstract class MobileDorvoRioOverviewComponent :
    ViewSession<MfcOverviewView>() {
    abstract class MobileDorvoRioOverviewComponentBuilder :
        ViewSession.ViewAttacher<MfcOverviewView>()
}
