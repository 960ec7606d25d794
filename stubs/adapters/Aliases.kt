// Renamed package `adapters`: Groupie's adapter (stubs/com/xwray/groupie stands in for Groupie), as ui.adapter.
package adapters

typealias ItemAdapter<VH> = com.xwray.groupie.GroupAdapter<VH>
typealias AdapterItem = com.xwray.groupie.GroupieViewHolder
