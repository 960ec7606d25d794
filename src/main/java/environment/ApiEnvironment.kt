package environment

/**
 * The backend the app talks to. [url] is the base of every gateway call ("<url>api-gateway/v1/...",
 * "<url>api-gateway/v2/...") and ends with "/". It is read from the system property
 * [URL_PROPERTY] (or the environment variable [URL_VARIABLE]); without either it is this machine,
 * [DEFAULT_URL], where the backend stand-in of stubs/backend listens. The other values configure
 * services the app reaches beside the gateway (payment, sign-in, messaging); they are fixed
 * test-environment values.
 */
class ApiEnvironment(url: String = configuredUrl()) {

    val url: String = if (url.endsWith("/")) url else "$url/"

    /** Google Pay environment of the payment button (WalletConstants.ENVIRONMENT_TEST) */
    val googlePayEnvironment: Int = WALLET_ENVIRONMENT_TEST
    val googlePayMerchantId: String = "local-merchant"

    /** Payment gateway named in Google Pay tokenization requests */
    val gateway: String = "local"
    val gatewayMerchantId: String = "local-merchant"

    val awsRegion: String = "eu-west-1"

    fun walletEnvironment(): Int = WALLET_ENVIRONMENT_TEST

    fun cognitoPoolId(): String = "eu-west-1_local"

    fun cognitoAppClientId(): String = "localclient"

    fun cognitoAppClientSecret(): String = "localclientsecret"

    fun cognitoWebDomain(): String = "localhost"

    fun redirectUriPrefix(): String = "velrilia"

    fun getKeyStoreAsset(): String = "iot/keystore.bks"

    fun getKeyStorePassword(): String = "local"

    /** The MQTT broker of live vehicles: system property [BROKER_PROPERTY] (the backend stand-in's broker) or this default. */
    fun getBrokerUri(): String = System.getProperty(BROKER_PROPERTY)?.takeIf { it.isNotBlank() } ?: "ssl://localhost:8883"

    fun getCertificateAssetPath(): String = "iot/certificate.p12"

    fun getCertificatePassword(): String = "local"

    override fun toString(): String = "ApiEnvironment(url=$url)"

    companion object {
        const val URL_PROPERTY = "app.api.url"
        const val URL_VARIABLE = "APP_API_URL"
        const val BROKER_PROPERTY = "app.mqtt.url"
        const val DEFAULT_URL = "http://localhost:8080/"

        /** com.google.android.gms.wallet.WalletConstants.ENVIRONMENT_TEST */
        private const val WALLET_ENVIRONMENT_TEST = 3

        @JvmStatic
        fun configuredUrl(): String =
            System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() }
                ?: System.getenv(URL_VARIABLE)?.takeIf { it.isNotBlank() }
                ?: DEFAULT_URL
    }
}
