// Short package K2 stands for AndroidX paging 2 (androidx.paging) (see NAMES.md).
package K2

typealias o_2<T> = androidx.paging.PagedList<T>
typealias PagedList<T> = androidx.paging.PagedList<T>
typealias e_2<K, V> = androidx.paging.DataSource<K, V>
typealias p_2<T, VH> = androidx.paging.PagedListAdapter<T, VH>
typealias y_2<T> = androidx.paging.PositionalDataSource<T>
