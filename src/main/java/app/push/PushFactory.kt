package app.push

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.FirebaseApp
import com.velrilia.ssg.push.Push
import com.velrilia.ssg.push.PushBuilder
import nu.a_2
import nu.c_2
import push.MobilityPushConfig

object PushFactory {

    fun createPush(pushConfig: MobilityPushConfig, application: Application): Push {
        val logger = c_2.b("SsgPush")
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

    private fun logMessage(logger: a_2, message: String) {
        logger.o {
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
