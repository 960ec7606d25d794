package app.res3

/** Whether the phone wallet can pay on this device (GooglePayApi.isGooglePayAvailable). */
sealed class GooglePayReadiness {
    data object Ready : GooglePayReadiness()
    data object NotReady : GooglePayReadiness()
    data object Unknown : GooglePayReadiness()
}
