// Short names of Material Components' badge package (com.google.android.material.badge).
package v9

typealias a_2 = com.google.android.material.badge.BadgeDrawable
typealias c_2 = com.google.android.material.badge.BadgeUtils
