/*
 * Static helpers on an internal interface's companion supply payment dependencies: wallet
 * environment mapping, a payments client and a card-network configuration. They share no state, so
 * call order does not matter.
 */
package app.di.providers

import android.app.Application
import app.config.ApiEnvironment
import app.res3.CardNetwork
import app.res3.GooglePayConfiguration
import com.google.common.base.Optional

/**
 * Provides payments related dependencies
 */

internal interface PaymentProviders {
    companion object {
        fun mapEnvironment(apiEnvironment: ApiEnvironment): Int = apiEnvironment.walletEnvironment()

        fun providePaymentsClient(
                application: Application,
                googlePayWalletEnvironment: Int,
        ): n9.m_2 {
            // The wallet environment and a fixed setting of 1 go into the options builder; options
            // and application then create the returned client.
            val options = n9.v_2.a_2.a_3().b(googlePayWalletEnvironment)
                    .c(1)
                    .a()
            return n9.v_2.a(
                    application,
                    options
            )
        }

        /**
         * The configuration handed to f is active and lists the Amex, Discover, Mastercard and
         * Visa networks.
         */
        fun provideCardNetworksToggle(
                appProvidedToggle: Optional<GooglePayConfiguration>,
        ): GooglePayConfiguration =
                appProvidedToggle.f(
                        GooglePayConfiguration(
                                active = true,
                                cardNetworks = listOf(
                                        CardNetwork.AMEX_NETWORK,
                                        CardNetwork.DISCOVER_NETWORK,
                                        CardNetwork.MASTERCARD_NETWORK,
                                        CardNetwork.VISA_NETWORK
                                )
                        )
                )
    }
}
