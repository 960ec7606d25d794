// Renamed package `app.prefs` = rx-preferences (com.f2prateek.rx.preferences2), as stubs/preferences.
package app.prefs

typealias Preference<T> = com.f2prateek.rx.preferences2.Preference<T>
typealias RxSharedPreferences = com.f2prateek.rx.preferences2.RxSharedPreferences
