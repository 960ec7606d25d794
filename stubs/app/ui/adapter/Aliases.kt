// Renamed `app.ui.adapter.ItemAdapter`: Groupie's adapter of plain view holders (stubs/com/xwray/groupie stands in for
// Groupie). The booking input list (app/binding6/MiraLioView.kt) calls Groupie's own members on it (add).
package app.ui.adapter

typealias ItemAdapter = com.xwray.groupie.GroupAdapter<com.xwray.groupie.GroupieViewHolder>
