// Short names of Reactive Streams (org.reactivestreams).
package Zu

typealias a_2<T> = org.reactivestreams.Publisher<T>
