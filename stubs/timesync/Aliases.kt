// timesync is Tempo (io.tempo; stand-in in stubs/io/tempo) under a renamed package. Nested names
// (SyncEvent.SyncStart ...) can't go through an alias: callers import io.tempo.TempoEvent as SyncEvent.
package timesync

typealias TimeSource = io.tempo.TimeSource
typealias TimeSourceConfig = io.tempo.TimeSourceConfig
typealias SyncEvent = io.tempo.TempoEvent
typealias SyncEventListener = io.tempo.TempoEventsListener
