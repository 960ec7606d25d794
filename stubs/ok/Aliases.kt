// Renamed `ok.Navigation` = navigation.NavigationHost (`router` = navController), as the built legacy
// SetupPaymentOptionsController injects it; legacy PaymentOptionsController.kt, PayNearMeViewImpl.kt (left out).
package ok

typealias Navigation = navigation.NavigationHost
