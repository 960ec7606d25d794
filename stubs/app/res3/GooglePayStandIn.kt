// Stand-in for the phone wallet (Google Pay through Play Services wallet, which Robolectric has not):
// the device answers NotReady unless a test sets [readiness]. The app's own GooglePayServiceImpl needs the
// wallet client and is not built.
package app.res3

import io.reactivex.Single

class GooglePayStandIn : GooglePayApi {
    override fun isGooglePayAvailable(existingPaymentRequired: Boolean): Single<GooglePayReadiness> = Single.just(readiness)

    companion object {
        @JvmField var readiness: GooglePayReadiness = GooglePayReadiness.NotReady
    }
}
