// Short names of rx-preferences (com.f2prateek.rx.preferences2).
package L6

typealias c_2<T> = com.f2prateek.rx.preferences2.Preference<T>
typealias e_2 = com.f2prateek.rx.preferences2.RxSharedPreferences
typealias Preference<T> = com.f2prateek.rx.preferences2.Preference<T>
typealias RxSharedPreferences = com.f2prateek.rx.preferences2.RxSharedPreferences
