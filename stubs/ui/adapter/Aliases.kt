// Renamed package `ui.adapter`: Groupie's adapter (stubs/com/xwray/groupie stands in for Groupie), as app.list.
package ui.adapter

typealias ItemAdapter<VH> = com.xwray.groupie.GroupAdapter<VH>
