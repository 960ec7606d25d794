/*
 * Firebase push service that logs each lifecycle and messaging callback. It hands messages without
 * a payloadType key to ECNotificationHelper after the base class has seen them. On a new token, it
 * both stores the token through pushProvisioningImpl and sends it to ECNotificationUtils.
 */
package com.velrilia.mobility.app.push

import com.dorrono.ecsdk.ui.notification.ECNotificationHelper
import com.dorrono.ecsdk.utils.ECNotificationUtils
import com.google.firebase.messaging.RemoteMessage
import com.velrilia.ssg.push.PushMessagingService
import javax.inject.Inject
import push.PushProvisioningImpl
import push.mobilityLogger as logger

class MobilityFirebaseMessagingService : PushMessagingService() {
    @Inject
    lateinit var pushProvisioningImpl: PushProvisioningImpl

    override fun onCreate() {
        logger.debug { ">>> onCreate" }
        (application as core.BaseApplication<*>).appGraph.inject(this)
        super.onCreate()
    }

    override fun onDeletedMessages() {
        logger.debug { ">>> onDeletedMessages" }
        super.onDeletedMessages()
    }

    override fun onDestroy() {
        logger.debug { ">>> onDestroy" }
        super.onDestroy()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        logger.debug { ">>> onMessageReceived: $message" }
        super.onMessageReceived(message)
        // A message without the app's payload type (PushSubscriberImpl) is the transit security SDK's
        if (!message.data.containsKey("payloadType")) ECNotificationHelper.remoteMessageReceived(this, message.data)
    }

    override fun onMessageSent(message: String) {
        logger.debug { ">>> onMessageSent: $message" }
        super.onMessageSent(message)
    }

    override fun onNewToken(token: String) {
        logger.debug { ">>> onNewToken: $token" }
        // Both calls share one try, so if storeToken throws, sendTokenToServer is skipped and the
        // error is only logged, never rethrown.
        try {
            pushProvisioningImpl.storeToken(token)
            ECNotificationUtils.sendTokenToServer(this, token)
        } catch (e: Exception) {
            logger.error(e) { ">>> onNewToken exception" }
        }
    }

    override fun onSendError(reason: String, error: Exception) {
        logger.debug { ">>> onSendError: $reason" }
        super.onSendError(reason, error)
    }
}
