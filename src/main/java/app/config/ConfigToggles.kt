/*
 * Supplies static fallbacks for when the app provides no configuration: a fixed controller class,
 * an account configuration with both flags off, and a default set of menu item classes.
 */
package app.config

import account.AccountConfiguration
import qrcode.AccountQrCodeController
import app.internal.BookingAdapter
import com.bluelinelabs.conductor.Controller
import com.google.common.base.Optional
import menu.MenuItem2

interface ConfigToggles {

    companion object {
        fun getConfigClass(): Class<out Controller> {
            return AccountQrCodeController::class.java
        }

        /**
         * Returns the app's configuration when present, otherwise AccountConfiguration(false,
         * false), which is built on every call either way.
         */
        fun resolveAppToggle(appProvidedConfigurationToggle : Optional<AccountConfiguration>) : AccountConfiguration {
            return appProvidedConfigurationToggle.or(AccountConfiguration(false, false))
        }

        /**
         * An absent Optional yields a BookingAdapter listing eight MenuItem2 classes; a present
         * value is returned as is, not merged with this list.
         */
        fun resolveFeatureToggles(appProvidedConfigurationToggle: Optional<BookingAdapter>) : BookingAdapter {
            return appProvidedConfigurationToggle.or(BookingAdapter(
                setOf(
                    MenuItem2.AccountItem::class.java,
                    MenuItem2.LanguageItem::class.java,
                    MenuItem2.CardItem::class.java,
                    MenuItem2.ImageItem.ProviderItem::class.java,
                    MenuItem2.ProfileItem::class.java,
                    MenuItem2.SecurityItem::class.java,
                    MenuItem2.HelpItem::class.java,
                    MenuItem2.PaymentItem::class.java
                )
            ))
        }
    }
}
