// Short name s9.c_2 as top-up's CurrencyTextInput.kt uses it: RxRelay 2's PublishRelay (e() = create, accept) of another
// mapping. (In the main mapping s9.c_2 was Material's R.attr; its callers now name the real R.)
package s9

typealias c_2<T> = com.jakewharton.rxrelay2.PublishRelay<T>
