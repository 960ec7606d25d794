// Stand-in for EventRelay of the relay library behind app.relay (no registry serves it): a subject for one-off
// events that keeps up to bufferSize of them while nobody observes and hands them to the next observer (the cart's result
// events arrive while the picker on top has taken its view away).
package app.relay

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

class EventRelay<T : Any> private constructor(private val bufferSize: Int, private val dropOldest: Boolean) : Observable<T>() {
    private val subject = PublishSubject.create<T>()
    private val pending = ArrayDeque<T>()

    fun onNext(value: T) {
        if (subject.hasObservers()) subject.onNext(value)
        else if (pending.size < bufferSize) pending.addLast(value)
        else if (dropOldest && bufferSize > 0) { pending.removeFirst(); pending.addLast(value) }
    }

    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
        while (pending.isNotEmpty() && subject.hasObservers()) subject.onNext(pending.removeFirst())
    }

    companion object {
        /** A full buffer drops its oldest event for a new one when [dropOldest], else the new one. */
        fun <T : Any> create(bufferSize: Int, dropOldest: Boolean): EventRelay<T> = EventRelay(bufferSize, dropOldest)
    }
}
