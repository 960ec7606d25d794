// Readable names under nu (kotlin-logging, see c_2.kt / a_2.kt): KotlinLogging = mu.KotlinLogging (app/payment/googlepay/
// GooglePayLogger.kt), Logger2 = a_2 and LoggerFactory = logging.LoggerFactory (`logger {}`/`create {}`), as app.logging names
// them (checkout/SharedProviderHolder.kt, CheckoutDefaults.kt). All callers left out.
package nu

typealias KotlinLogging = mu.KotlinLogging
typealias Logger2 = a_2
typealias LoggerFactory = logging.LoggerFactory
