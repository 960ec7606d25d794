// Short names of Groupie (stubs/com/xwray/groupie stands in for it): package er.
package er

typealias c_2 = com.xwray.groupie.ExpandableGroup
typealias d_2 = com.xwray.groupie.ExpandableItem
typealias e_2 = com.xwray.groupie.Group
typealias f_2<VH> = com.xwray.groupie.GroupAdapter<VH>
typealias i_2 = com.xwray.groupie.GroupieViewHolder
typealias j_2<VH> = com.xwray.groupie.Item<VH>
typealias k_2 = com.xwray.groupie.NestedGroup
typealias l_2 = com.xwray.groupie.OnItemClickListener
typealias m_2 = com.xwray.groupie.OnItemLongClickListener
typealias n_2 = com.xwray.groupie.Section
