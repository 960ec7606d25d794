// Renamed package `eventsource`: OkHttp's server-sent events (com.squareup.okhttp3:okhttp-sse,
// package okhttp3.sse), as app/sse/ResponseStreamer.kt calls it (createFactory, newEventSource,
// onClosed(eventSource)). The tree's own eventsource/*.kt (a copy over other HTTP types, no other
// caller) stays out of the build.
package eventsource

typealias EventSource = okhttp3.sse.EventSource
typealias EventSourceListener = okhttp3.sse.EventSourceListener
typealias EventSources = okhttp3.sse.EventSources
