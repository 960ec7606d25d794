// Stand-in for the attribution / deep-link SDK (co.ab180, an outside service the registry does not serve):
// only the members the app calls. A tracking link on one of the configured custom domains carries its
// target deep link in the "deeplink_url" query parameter; handleDeeplink hands that target on.
package co.ab180.jalvato

import android.app.Application
import android.content.Intent
import android.net.Uri
import co.ab180.jalvato.common.OnFailure
import co.ab180.jalvato.common.OnSuccess

class JalvatoOption internal constructor(val name: String, val token: String, val trackingLinkCustomDomains: List<String>)

class JalvatoOptionBuilder(private val name: String, private val token: String) {
    private var domains: List<String> = emptyList()

    fun setTrackingLinkCustomDomains(domains: List<String>) = apply { this.domains = domains }

    fun build() = JalvatoOption(name, token, domains)
}

object Jalvato {
    @Volatile private var option: JalvatoOption? = null

    fun initializeSDK(application: Application, option: JalvatoOption) {
        this.option = option
    }

    /** False when the intent holds no tracking link; otherwise one of the callbacks gets the result. */
    fun handleDeeplink(intent: Intent, onSuccess: OnSuccess<Uri>, onFailure: OnFailure): Boolean {
        val option = checkNotNull(option) { "SDK is not initialized" }
        val data = intent.data ?: return false
        if (data.scheme != "https" || data.host !in option.trackingLinkCustomDomains) return false
        val target = data.getQueryParameter("deeplink_url")
        if (target.isNullOrEmpty()) onFailure.invoke(IllegalArgumentException("No deeplink_url in tracking link $data"))
        else onSuccess.invoke(Uri.parse(target))
        return true
    }
}
