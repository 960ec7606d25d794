/*
 * Builds the allowedPaymentMethods array of a Google Pay request. It holds one CARD method, whose
 * card networks come from the caller and whose payment token goes to the named gateway and
 * merchant.
 */
package app.res3

import org.json.JSONArray
import org.json.JSONObject

/** Google Pay API request parts: the card payment method tokenized by the payment gateway. */
object GooglePayJsonFactory {
    /**
     * Both PAN_ONLY and CRYPTOGRAM_3DS are allowed, and each network is written by its jsonName.
     * An empty list gives an empty allowedCardNetworks array.
     */
    fun buildAllowedPaymentMethods(gateway: String, gatewayMerchantId: String, cardNetworks: List<CardNetwork>): JSONArray =
        JSONArray().put(
            JSONObject()
                .put("type", "CARD")
                .put("parameters", JSONObject()
                    .put("allowedAuthMethods", JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                    .put("allowedCardNetworks", JSONArray(cardNetworks.map { it.jsonName })))
                .put("tokenizationSpecification", JSONObject()
                    .put("type", "PAYMENT_GATEWAY")
                    .put("parameters", JSONObject().put("gateway", gateway).put("gatewayMerchantId", gatewayMerchantId)))
        )
}
