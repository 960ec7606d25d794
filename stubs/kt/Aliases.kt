// Short names of Tempo (io.tempo; stand-in in stubs/io/tempo) used by app/time/ServerTimeSync.kt.
package kt

typealias b_2 = io.tempo.AutoSyncConfig
typealias e_2 = io.tempo.Tempo
typealias f_2 = io.tempo.TempoEvent
typealias g_2 = io.tempo.TempoEventsListener
typealias h_2 = io.tempo.TimeSource
