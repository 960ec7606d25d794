// Renamed package `paged`: AndroidX paging 2's PagedList (carousel2/CarouselListItem.kt, handed to ListAdapter.submitList).
package paged

typealias PagedItems<T> = androidx.paging.PagedList<T>
