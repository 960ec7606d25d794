// Renamed package `adapter`: Groupie's adapter API (stubs/com/xwray/groupie stands in for Groupie), as app.list.
// The rider alerts list (alerts/EvmeTraView.kt) calls Groupie's own members on them.
package adapter

typealias AdapterItem = com.xwray.groupie.GroupieViewHolder
typealias ItemAdapter<VH> = com.xwray.groupie.GroupAdapter<VH>
typealias ModelController = com.xwray.groupie.Section
typealias AdapterItem2<VH> = com.xwray.groupie.Item<VH>
typealias ItemViewHolder = com.xwray.groupie.GroupieViewHolder
