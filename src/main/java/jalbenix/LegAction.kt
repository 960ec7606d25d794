/*
 * Models the user actions on a bookable leg as a sealed hierarchy, each carrying the leg's id so a
 * receiver can read it from any LegAction without a cast. AttemptAction stands alone, while
 * VerifyMsisdnAction, AcceptAgreementsAction and SignUpAction sit under the sealed ConsentAction,
 * so a when can handle all three in one branch. Each concrete class hand-writes equals, hashCode
 * and toString on bookableLegId alone.
 */
package jalbenix

/**
 * Available user actions for legs
 */
sealed class LegAction(open val bookableLegId: String) {

    /**
     * Overriding the open property gives this class its own backing field, and the base also
     * receives the same string through its constructor argument.
     */
    class AttemptAction(
        override val bookableLegId: String
    ) : LegAction(bookableLegId) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The classes are final, so this is an exact-type check, and an AttemptAction never
            // equals a consent action for the same leg.
            if (other !is AttemptAction) return false

            if (bookableLegId != other.bookableLegId) return false

            return true
        }

        override fun hashCode(): Int {
            return bookableLegId.hashCode()
        }

        override fun toString(): String {
            return "Attempt(bookableLegId=$bookableLegId)"
        }
    }

    /**
     * Takes a plain constructor parameter, not a property, and forwards it to LegAction. Each
     * subclass then supplies the readable bookableLegId by overriding it.
     */
    sealed class ConsentAction(bookableLegId: String) : LegAction(bookableLegId) {
        class VerifyMsisdnAction(override val bookableLegId: String) : ConsentAction(bookableLegId) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is VerifyMsisdnAction) return false

                if (bookableLegId != other.bookableLegId) return false

                return true
            }

            override fun hashCode(): Int {
                return bookableLegId.hashCode()
            }

            override fun toString(): String {
                return "VerifyMsisdn(bookableLegId=$bookableLegId)"
            }
        }

        class AcceptAgreementsAction(override val bookableLegId: String) : ConsentAction(bookableLegId) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is AcceptAgreementsAction) return false

                if (bookableLegId != other.bookableLegId) return false

                return true
            }

            /**
             * Like its siblings, it hashes by the id's String.hashCode, so different action types
             * on the same leg share a hash but stay unequal, and a hash set keeps both.
             */
            override fun hashCode(): Int {
                return bookableLegId.hashCode()
            }

            override fun toString(): String {
                return "AcceptAgreements(bookableLegId=$bookableLegId)"
            }
        }

        class SignUpAction(override val bookableLegId: String) : ConsentAction(bookableLegId) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is SignUpAction) return false

                if (bookableLegId != other.bookableLegId) return false

                return true
            }

            override fun hashCode(): Int {
                return bookableLegId.hashCode()
            }

            override fun toString(): String {
                return "SignUp(bookableLegId=$bookableLegId)"
            }
        }
    }
}
