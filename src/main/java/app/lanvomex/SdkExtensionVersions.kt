package app.lanvomex

import android.annotation.SuppressLint
import android.os.Build
import android.os.ext.SdkExtensions

/**
 * Utility object to provide access to any available SDK extension versions at runtime.
 */
object SdkExtensionVersions{
    object Extension31Version{
        val version : Int
            get() = SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S)
    }

    object AdServicesExtensionVersion{
        val version : Int
            get() = SdkExtensions.getExtensionVersion(1_000_000)
    }

    /*
     * On S and S_V2 returns the extension version of the S Extensions.
     * On any other version returns 0.
     */
    @get:SuppressLint("NewApi")
    val sdkExtensionVersion: Int
        get() = when (Build.VERSION.SDK_INT) {
            // Only S and S_V2 read the S extension version; every other API level, earlier or
            // later, reports 0.
            Build.VERSION_CODES.S ,
            Build.VERSION_CODES.S_V2 -> Extension31Version.version
            else -> 0
        }

    /*
     * Only available on T+ (API 33).
     * Below that it returns 0.
     */
    @get:SuppressLint("NewApi")
    val adServicesVersion: Int
        get() {
            // The extension is only read on API 33 and above; lower levels return 0 without
            // calling SdkExtensions.
            return if(Build.VERSION.SDK_INT >= 33){
                AdServicesExtensionVersion.version
            } else {
                0
            }
        }

}
