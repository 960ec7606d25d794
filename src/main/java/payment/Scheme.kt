/*
 * A card scheme's name, with an optional logo URL.
 */
package payment

data class Scheme(val name: String, val logoUrl: String?)
