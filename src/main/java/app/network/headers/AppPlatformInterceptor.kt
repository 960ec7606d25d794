/*
 * Adds device and app identity headers to every outgoing request, taking each value from
 * AppMetaData: platform type and version, manufacturer plus model, app version name and code, and
 * the device instance id.
 */
package app.network.headers

import app.payment3.AppMetaData
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AppPlatformInterceptor(
  private val appMetaData: AppMetaData,
) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    // addHeader appends rather than replaces, so a request that already carries one of these names
    // ends up with two values for it.
    val newRequest = chain
      .request()
      .newBuilder()
      .addHeader(OPERATING_SYSTEM_HEADER, appMetaData.OS)
      .addHeader(OS_VERSION_HEADER, appMetaData.OSVersion)
      .addHeader(
        APP_MODEL_HEADER,
        appMetaData.deviceManufacturer + " " + appMetaData.deviceModel,
      )
      .addHeader(APP_VERSION_HEADER, appMetaData.appVersionName)
      .addHeader(APP_VERSION_CODE_HEADER, appMetaData.appVersionCode)
      .addHeader(API_DEVICE_ID_HEADER, appMetaData.deviceInstanceID)
      .build()
    return chain.proceed(newRequest)
  }
  private companion object {
    private const val API_DEVICE_ID_HEADER = "api-device-id"
    private const val OS_VERSION_HEADER = "x-app-platform-version"
    private const val OPERATING_SYSTEM_HEADER = "x-app-platform-type"
    private const val APP_MODEL_HEADER = "x-app-platform-model"
    private const val APP_VERSION_HEADER = "x-app-version"
    private const val APP_VERSION_CODE_HEADER = "x-app-version-code"
  }
}
