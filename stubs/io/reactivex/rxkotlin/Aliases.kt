// Short names of RxKotlin (io.reactivex.rxkotlin). Two builds' letters: c_2 (app/poi, app/tickets/select)
// and d_2 (app/di/component) are both the Observables object (combineLatest of two sources -> pairs).
package io.reactivex.rxkotlin

typealias c_2 = Observables
typealias d_2 = Observables
