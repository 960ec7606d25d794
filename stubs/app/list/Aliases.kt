// Renamed package `app.list`: Groupie's adapter API (stubs/com/xwray/groupie stands in for Groupie). The cart
// (app/cart/mvi/CartView.kt) calls Groupie's own members on them: ItemAdapter.add/setHasStableIds,
// ModelController.setPlaceholder/update, AdapterItem.getItem().
package app.list

typealias AdapterItem = com.xwray.groupie.GroupieViewHolder
typealias ItemAdapter<VH> = com.xwray.groupie.GroupAdapter<VH>
typealias ModelController = com.xwray.groupie.Section
