/*
 * Declares abstract session and attacher bases typed to MfcBucketsView.
 */
package app.mfc.capping

import ui.view.ViewSession

abstract class MfcScreen : ViewSession<MfcBucketsView>() {
  abstract class Factory : ViewSession.ViewAttacher<MfcBucketsView>()
}
