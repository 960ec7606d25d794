// Renamed package `compat`: AndroidX core's ContextCompat (app/tapcard2/CardScanPresenter.kt, getColor).
package compat

typealias ContextColors = androidx.core.content.ContextCompat
