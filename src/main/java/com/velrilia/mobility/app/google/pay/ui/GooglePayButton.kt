/*
 * Wraps the Google Pay button from its bound layout in a FrameLayout. Callers hand gateway,
 * merchant and card-network data to configure, which turns them into the allowed-payment-methods
 * JSON string the button is initialized with, and they receive the button's clicks.
 */
package com.velrilia.mobility.app.google.pay.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.gms.wallet.button.ButtonOptions
import databinding.GooglePayButtonBinding
import app.res3.CardNetwork
import app.res3.GooglePayJsonFactory

class GooglePayButton@JvmOverloads constructor(
    context: Context, attrs: AttributeSet,
) : FrameLayout(context, attrs) {

    /**
     * Inflating with this as the parent attaches the layout's views directly under this
     * FrameLayout.
     */
    private val binding: GooglePayButtonBinding =
        GooglePayButtonBinding.inflate(LayoutInflater.from(context), this)

    fun configure(
        googlePayGateway: String,
        googlePayMerchantId: String,
        allowedCardPaymentNetworks: List<CardNetwork>,
    ) {
        binding.button.initialize(
            ButtonOptions.newBuilder()
                .setAllowedPaymentMethods(
                    GooglePayJsonFactory.buildAllowedPaymentMethods(
                        googlePayGateway,
                        googlePayMerchantId,
                        allowedCardPaymentNetworks
                    ).toString()
                ).build(),
        )
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Forwarding means the listener fires for taps on the inner button, while the FrameLayout
        // itself keeps no listener.
        binding.button.setOnClickListener(l)
    }
}
