/*
 * Handles system locale-change broadcasts by letting the base receiver run first, then logging and
 * asking the externally assigned AndroidLocaleProvider to refresh its locales.
 */
package com.velrilia.mobility.app.l10n

import android.content.Context
import android.content.Intent
import localization.AndroidLocaleProvider
import localization.BaseLocalizationReceiver
import localization.initSignal

class LocaleChangedBroadcastReceiver: BaseLocalizationReceiver() {

    lateinit var localeProxy: AndroidLocaleProvider

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        if (intent?.action == Intent.ACTION_LOCALE_CHANGED && context != null) {
            initSignal.debug { mkLog }
            if (::localeProxy.isInitialized) {
                // localeProxy may not have been set yet
                localeProxy.refreshLocales()
            }
        }
    }

    companion object {
        /**
         * The log text reads localeProxy's initialization state and is built inside the debug
         * lambda rather than before the call.
         */
        private val <T: LocaleChangedBroadcastReceiver> T.mkLog
            get() = "LocaleChangedBroadcastReceiver onReceive called with LOCALE_CHANGED. isInitialized=${::localeProxy.isInitialized}"
    }
}
