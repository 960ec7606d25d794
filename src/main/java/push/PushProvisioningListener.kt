/*
 * Implements ApplicationCreateListener around a PushProvisioningImpl reference that is passed in
 * at construction.
 */
package push

import app.ui6.ApplicationCreateListener

class PushProvisioningListener(private val pushProvisioningImpl: PushProvisioningImpl) :
    ApplicationCreateListener {

    override fun onApplicationCreate() {
    }
}
