// Renamed package `viewholder`: Groupie's view-binding holder (stubs/com/xwray/groupie/viewbinding stands in
// for Groupie). Wrapper<T> = com.xwray.groupie.viewbinding.GroupieViewHolder<T> (real member `binding`).
package viewholder

typealias Wrapper<T> = com.xwray.groupie.viewbinding.GroupieViewHolder<T>
