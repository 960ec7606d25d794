/*
 * Describes how a booking can be paid: how many fares are missing, which internal wallet or ticket
 * methods qualify, and which payment options are accepted. The accepted options form a sealed
 * hierarchy of account-held wallets and tickets, chargeable methods and external methods, so a
 * `when` over them can be exhaustive. Missing agreement ids and the price may be null.
 */
package booking2

import app.model.Money

data class BookingMethod(
    val numberOfMissingFares: Int,
    val qualifyingInternalPaymentMethods: List<InternalPaymentMethod>,
    val acceptedPaymentOptions: List<AcceptedPaymentOption>,
    val missingAgreementIds: List<Long>?,
    val price: Money?,
) {
    data class InternalPaymentMethod(
        val id: Long,
        val type: InternalPaymentType,
    ) {
        enum class InternalPaymentType {
            WALLET, TICKET
        }
    }

    sealed interface AcceptedPaymentOption {
        sealed interface AccountPaymentOption : AcceptedPaymentOption {
            data class Wallet(val name: String, val walletType: WalletType) :
                AccountPaymentOption {
                enum class WalletType {
                    TAPCARD,
                    SCANGO
                }
            }

            /**
             * The catalog item id is nullable, so a ticket option may name no catalog item.
             */
            data class Ticket(val catalogItemId: Long?) : AccountPaymentOption
        }

        data class Chargeable(val method: ChargeableMethod) : AcceptedPaymentOption {
            enum class ChargeableMethod {
                CREDITS,
                PAYMENT_CARD,
                GOOGLE_PAY
            }
        }

        data class External(val method: ExternalMethod) : AcceptedPaymentOption {
            enum class ExternalMethod {
                CASH,
                PASS,
                ANY
            }
        }
    }
}
