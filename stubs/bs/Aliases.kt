// Short name of kotlin-logging (package mu), top-up mapping (com/velrilia/mobility/app/topup/domain/OrderManagerImpl.kt).
package bs

typealias c_2 = mu.KotlinLogging
