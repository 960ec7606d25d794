// Renamed `permissions.Permission` = android.Manifest.permission (its String constants); jalbenix/JalbeNixViewImpl.2.kt (left out).
package permissions

typealias Permission = android.Manifest.permission
