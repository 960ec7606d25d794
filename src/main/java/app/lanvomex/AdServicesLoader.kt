package app.lanvomex

import android.content.Context
import android.util.Log

/**
 * Load apis from `AdServices`
 *
 * [invokeIfAvailable] might return null
 *  - NoClassDefFound will be thrown if the manifest doesn't contain "uses-library".
 *  We "soften" this exception and log it.
 */
object AdServicesLoader {
    fun <T> invokeIfAvailable(
        context: Context,
        tag: String,
        manager: (Context) -> T?
    ): T? {
        // Only NoClassDefFoundError becomes null; any other exception thrown by manager reaches
        // the caller.
        return try {
            manager.invoke(context)
        }catch (noClassDefFound:NoClassDefFoundError){
            Log.d(tag,"Unable to find adservices code, check manifest for uses-library tag, versionS=" + SdkExtensionVersions.sdkExtensionVersion)
            null
        }
    }
}
