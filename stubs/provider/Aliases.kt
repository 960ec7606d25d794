// Renamed package `provider` (beside the app's own provider.* classes): Dagger's Lazy (app/crashlytics/CrashReporting.kt, `crashlyticsLazy.get()`).
package provider

typealias KeyStoreProvider<T> = dagger.Lazy<T>
