// Short names of the Kotlin standard library's package kotlin.
package st

typealias F_2 = kotlin.Unit
