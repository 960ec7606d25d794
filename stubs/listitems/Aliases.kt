// Renamed package `listitems`: Groupie's view-binding holder, as viewholder.Wrapper.
package listitems

typealias Wrapper<T> = com.xwray.groupie.viewbinding.GroupieViewHolder<T>
