// Short names of AndroidX core-splashscreen (androidx.core.splashscreen).
package P1

typealias c_2 = androidx.core.splashscreen.SplashScreen
