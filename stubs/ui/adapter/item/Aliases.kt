// Renamed package `ui.adapter.item`: Groupie's view-binding view holder (stubs/com/xwray/groupie stands in for Groupie).
package ui.adapter.item

typealias Wrapper<T> = com.xwray.groupie.viewbinding.GroupieViewHolder<T>
