// Short names of Groupie (stand-in stubs/com/xwray/groupie), second mapping: top-up (TopUpViewImpl.kt) and the legacy
// RxItem (BaseItem/ItemViewHolder = Item/GroupieViewHolder under renamed names).
package f80

typealias BaseItem<VH> = com.xwray.groupie.Item<VH>
typealias ItemViewHolder = com.xwray.groupie.GroupieViewHolder
typealias f_2<VH> = com.xwray.groupie.GroupAdapter<VH>
typealias n_2 = com.xwray.groupie.Section
