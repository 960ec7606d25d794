// Renamed package `app.ui.adapter`: Groupie's adapter API (stubs/com/xwray/groupie stands in for Groupie), as app.list.
// The booking input list (app/binding6/MiraLioView.kt) calls Groupie's own members on them (add, update).
package app.ui.adapter

typealias ItemAdapter = com.xwray.groupie.GroupAdapter<com.xwray.groupie.GroupieViewHolder>
typealias ModelController = com.xwray.groupie.Section
