package app.push

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.FirebaseApp
import com.velrilia.ssg.push.Push
import com.velrilia.ssg.push.PushBuilder
import mu.KLogger
import mu.KotlinLogging
import push.MobilityPushConfig

object PushFactory {

    fun createPush(pushConfig: MobilityPushConfig, application: Application): Push {
        val logger = KotlinLogging.logger("SsgPush")
        // The default FirebaseApp from the google-services values in res (what FirebaseInitProvider does before
        // Application.onCreate; a no-op when it already ran): the push subscriber reads FirebaseInstallations.
        FirebaseApp.initializeApp(application)
        return PushBuilder()
            .setBaseUrl("${pushConfig.baseUrl}api-gateway/v0/api/uwepush/")
            .setOkHttpClient(pushConfig.okHttpClient)
            .setLogger { message -> logMessage(logger, message) }
            .setSenderId(pushConfig.firebaseProjectId)
            .setContext(application)
            .build()
    }

    private fun logMessage(logger: KLogger, message: String) {
        logger.debug {
            "message=${message}"
        }
    }

    /**
     * Preferences file used by the push library.
     */
    fun getPreferences(application: Application): SharedPreferences {
        // Name and mode must match what the push library uses, or its stored state is not found.
        return application.getSharedPreferences("com.velrilia.ssg.push", Context.MODE_PRIVATE)
    }

}
