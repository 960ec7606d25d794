// Renamed package `preferences` = rx-preferences (com.f2prateek.rx.preferences2), as in stubs/L6.
package preferences

typealias Preference<T> = com.f2prateek.rx.preferences2.Preference<T>
typealias RxSharedPreferences = com.f2prateek.rx.preferences2.RxSharedPreferences
