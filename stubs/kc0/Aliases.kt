// Short names of Tempo (io.tempo; stand-in in stubs/io/tempo), second mapping
// (com/velrilia/mobility/app/time/TempoTimeService.kt).
package kc0

typealias d_2 = io.tempo.Tempo
typealias e_2 = io.tempo.TempoEvent
typealias f_2 = io.tempo.TempoEventsListener
typealias g_2 = io.tempo.TimeSource
