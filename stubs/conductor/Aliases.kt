// Renamed package `conductor` = Conductor (com.bluelinelabs.conductor); legacy PaymentOptionsController.kt (left out).
package conductor

typealias RouterTransaction = com.bluelinelabs.conductor.RouterTransaction
